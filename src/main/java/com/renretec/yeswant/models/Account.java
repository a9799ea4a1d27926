package com.renretec.yeswant.models;

import java.util.ArrayList;
import java.util.List;

public class Account extends BaseData {
    private String aid;
    private String nickname;
    private String photo;
    private String atype;
    private int follow;
    private int sex;
    private String signature;
    private String intro;
    private String birthday;
    private String height;
    private String addr;
    private String country_name;
    private String province_name;
    private String city_name;
    private String codes;
    private String account_key;
    private String cover_image;
    private String auth_info;
    private String create_type;
    private int look_count;
    private int fans_count;
    private int follow_count;
    private int want_count;
    private int sub_count;
    private int tip_count;
    private int be_want_count;
    private int remind_count;
    private int collection_count;
    private int haveStyle;
    private boolean host;
    private ArrayList<String> open;
    private List<Look> looks;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getAtype() { return atype; }
    public void setAtype(String atype) { this.atype = atype; }
    public int getFollow() { return follow; }
    public void setFollow(int follow) { this.follow = follow; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }
    public String getCountry_name() { return country_name; }
    public void setCountry_name(String country_name) { this.country_name = country_name; }
    public String getProvince_name() { return province_name; }
    public void setProvince_name(String province_name) { this.province_name = province_name; }
    public String getCity_name() { return city_name; }
    public void setCity_name(String city_name) { this.city_name = city_name; }
    public String getCodes() { return codes; }
    public void setCodes(String codes) { this.codes = codes; }
    public String getAccount_key() { return account_key; }
    public void setAccount_key(String account_key) { this.account_key = account_key; }
    public String getCover_image() { return cover_image; }
    public void setCover_image(String cover_image) { this.cover_image = cover_image; }
    public String getAuth_info() { return auth_info; }
    public void setAuth_info(String auth_info) { this.auth_info = auth_info; }
    public String getCreate_type() { return create_type; }
    public void setCreate_type(String create_type) { this.create_type = create_type; }
    public int getLook_count() { return look_count; }
    public void setLook_count(int look_count) { this.look_count = look_count; }
    public int getFans_count() { return fans_count; }
    public void setFans_count(int fans_count) { this.fans_count = fans_count; }
    public int getFollow_count() { return follow_count; }
    public void setFollow_count(int follow_count) { this.follow_count = follow_count; }
    public int getWant_count() { return want_count; }
    public void setWant_count(int want_count) { this.want_count = want_count; }
    public int getSub_count() { return sub_count; }
    public void setSub_count(int sub_count) { this.sub_count = sub_count; }
    public int getTip_count() { return tip_count; }
    public void setTip_count(int tip_count) { this.tip_count = tip_count; }
    public int getBe_want_count() { return be_want_count; }
    public void setBe_want_count(int be_want_count) { this.be_want_count = be_want_count; }
    public int getRemind_count() { return remind_count; }
    public void setRemind_count(int remind_count) { this.remind_count = remind_count; }
    public int getCollection_count() { return collection_count; }
    public void setCollection_count(int collection_count) { this.collection_count = collection_count; }
    public int getHaveStyle() { return haveStyle; }
    public void setHaveStyle(int haveStyle) { this.haveStyle = haveStyle; }
    public boolean isHost() { return host; }
    public void setHost(boolean host) { this.host = host; }
    public ArrayList<String> getOpen() { return open; }
    public void setOpen(ArrayList<String> open) { this.open = open; }
    public List<Look> getLooks() { return looks; }
    public void setLooks(List<Look> looks) { this.looks = looks; }
}
