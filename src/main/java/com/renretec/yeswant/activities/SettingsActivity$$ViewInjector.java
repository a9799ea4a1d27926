/*
 * Binds twenty-two views from the settings layout to SettingsActivity's fields by id without
 * attaching any listeners. The activity wires clicks itself later, in refreshViews. inject fills
 * every field in one pass, and reset sets each of those same fields back to null, so a field added
 * to one method has to be added to the other as well.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
  /**
   * Lookups go through source, so this runs after the activity's content view is set; the activity
   * calls ButterKnife.inject right after setContentView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each line nests the lookup inside castView. findRequiredView throws with the quoted field
    // description when the id is missing from the layout. castView converts the view to the
    // field's declared type, for example ImageView for backBtn, and fails with the same
    // description on a type mismatch.
    target.backBtn = finder.castView(finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"), R.id.back_btn, "field 'backBtn'");
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.userIconLayout = finder.castView(finder.findRequiredView(source, R.id.user_icon_layout, "field 'userIconLayout'"), R.id.user_icon_layout, "field 'userIconLayout'");
    target.userIcon = finder.castView(finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userInfo = finder.castView(finder.findRequiredView(source, R.id.user_info, "field 'userInfo'"), R.id.user_info, "field 'userInfo'");
    target.wangListLayout = finder.castView(finder.findRequiredView(source, R.id.wang_list_layout, "field 'wangListLayout'"), R.id.wang_list_layout, "field 'wangListLayout'");
    target.settingPushLayout = finder.castView(finder.findRequiredView(source, R.id.setting_push_layout, "field 'settingPushLayout'"), R.id.setting_push_layout, "field 'settingPushLayout'");
    target.aboutYesLayout = finder.castView(finder.findRequiredView(source, R.id.about_yes_layout, "field 'aboutYesLayout'"), R.id.about_yes_layout, "field 'aboutYesLayout'");
    target.clearCacheLayout = finder.castView(finder.findRequiredView(source, R.id.clear_cache_layout, "field 'clearCacheLayout'"), R.id.clear_cache_layout, "field 'clearCacheLayout'");
    target.feedbackLayout = finder.castView(finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout'"), R.id.feedback_layout, "field 'feedbackLayout'");
    target.logoutLayout = finder.castView(finder.findRequiredView(source, R.id.logout_layout, "field 'logoutLayout'"), R.id.logout_layout, "field 'logoutLayout'");
    // The id and field names must match the layout and the activity exactly as spelled here, or
    // the lookup fails at bind time.
    target.commucnityRulesLayout = finder.castView(finder.findRequiredView(source, R.id.commucnity_rules_layout, "field 'commucnityRulesLayout'"), R.id.commucnity_rules_layout, "field 'commucnityRulesLayout'");
    target.userProtocolLayout = finder.castView(finder.findRequiredView(source, R.id.user_protocol_layout, "field 'userProtocolLayout'"), R.id.user_protocol_layout, "field 'userProtocolLayout'");
    target.changePasswordLayout = finder.castView(finder.findRequiredView(source, R.id.change_password_layout, "field 'changePasswordLayout'"), R.id.change_password_layout, "field 'changePasswordLayout'");
    // For this field and for mManageAddressLayout the field name does not follow the id, so trace
    // them by setting_black_list_layout and id_manage_address_relayout.
    target.mBlackListLayout = finder.castView(finder.findRequiredView(source, R.id.setting_black_list_layout, "field 'mBlackListLayout'"), R.id.setting_black_list_layout, "field 'mBlackListLayout'");
    target.mHelpLayout = finder.castView(finder.findRequiredView(source, R.id.help_layout, "field 'mHelpLayout'"), R.id.help_layout, "field 'mHelpLayout'");
    // line1 and line2 are bound as ImageView fields. The activity hides line2 together with
    // changePasswordLayout for some accounts.
    target.line1 = finder.castView(finder.findRequiredView(source, R.id.line1, "field 'line1'"), R.id.line1, "field 'line1'");
    target.line2 = finder.castView(finder.findRequiredView(source, R.id.line2, "field 'line2'"), R.id.line2, "field 'line2'");
    // cacheCountTv and versionCodeTv receive their text in the activity's refreshViews, not here.
    target.cacheCountTv = finder.castView(finder.findRequiredView(source, R.id.cache_count_tv, "field 'cacheCountTv'"), R.id.cache_count_tv, "field 'cacheCountTv'");
    target.versionCodeTv = finder.castView(finder.findRequiredView(source, R.id.version_code_tv, "field 'versionCodeTv'"), R.id.version_code_tv, "field 'versionCodeTv'");
    target.mManageAddressLayout = finder.castView(finder.findRequiredView(source, R.id.id_manage_address_relayout, "field 'mManageAddressLayout'"), R.id.id_manage_address_relayout, "field 'mManageAddressLayout'");
  }

  /**
   * Clears the references only, in the same order as inject; the views stay in the hierarchy, and
   * the activity must not use these fields after reset.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.userIconLayout = null;
    target.userIcon = null;
    target.userName = null;
    target.userInfo = null;
    target.wangListLayout = null;
    target.settingPushLayout = null;
    target.aboutYesLayout = null;
    target.clearCacheLayout = null;
    target.feedbackLayout = null;
    target.logoutLayout = null;
    target.commucnityRulesLayout = null;
    target.userProtocolLayout = null;
    target.changePasswordLayout = null;
    target.mBlackListLayout = null;
    target.mHelpLayout = null;
    target.line1 = null;
    target.line2 = null;
    target.cacheCountTv = null;
    target.versionCodeTv = null;
    target.mManageAddressLayout = null;
  }
}
