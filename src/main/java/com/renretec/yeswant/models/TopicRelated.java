/*
 * Bean linking a look to a topic: the look id and Look object, an intro, an editor-choice flag, an
 * image URL, the posting account and a list of brands. The created_at accessors are overridden to
 * read and write the inherited created_at field directly.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class TopicRelated extends BaseData{
    public final static String KEY_TOPIC_RELATED = "key_topic_related";

    /**
     * look_id, look and brands have package access, so classes in this package can read and change
     * them without going through the getters.
     */
    String look_id;
    private String intro;
    private boolean editor_choice;
    private String image_url;

    private Account account;

    Look look;

    List<Brand> brands;

    public String getLook_id() {
        return look_id;
    }

    public void setLook_id(String look_id) {
        this.look_id = look_id;
    }

    public boolean isEditor_choice() {
        return editor_choice;
    }

    public void setEditor_choice(boolean editor_choice) {
        this.editor_choice = editor_choice;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public long getCreated_at() {
        return created_at;
    }

    @Override
    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }
}
