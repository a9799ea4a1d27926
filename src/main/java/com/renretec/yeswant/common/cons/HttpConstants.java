/*
 * Builds the absolute addresses of the app's web pages by putting a base URL in front of each
 * route under webapp/#. getBaseUrl prefers a server URL set on ApplicationManager and otherwise
 * picks the test or production host from the develop-version flag. The URL fields are computed
 * once per enum constant when the enum class initializes, so a later change to the base URL does
 * not alter them.
 */
package com.renretec.yeswant.common.cons;

import com.renretec.yeswant.ApplicationManager;

public enum HttpConstants {

    /**
     * Each constant builds its own copy of every URL when the enum loads, so ApplicationManager
     * must be ready before either constant is first used.
     */
    INSTANCE,
    HttpConstants;

    /**
     * Holds the route prefix alone, without any base URL.
     */
    public final String webappPath = "webapp/#";
    public final String live = getBaseUrl() + "webapp/#/live";
    public final String liveRule = getBaseUrl() + "webapp/#/liveRule";
    public final String redPacketStrategy = getBaseUrl() + "webapp/#/redPacketStrategy";
    public final String userAgreement = getBaseUrl() + "webapp/#/systemSet/userAgreement";
    public final String communityRules = getBaseUrl() + "webapp/#/systemSet/communityRules";
    public final String feedback = getBaseUrl() + "webapp/#/systemSet/feedback";
    public final String redPacketRule = getBaseUrl() + "webapp/#/redPacketRule";
    public final String aboutUser = getBaseUrl() + "webapp/#/systemSet/aboutUser";
    public final String businessCooperationAgreement = getBaseUrl() + "webapp/#/YESBusinessCooperationAgreement";
    /**
     * Fields ending in %s are format templates, e.g. String.format(collectItemUrl, "42") fills in
     * the id; those ending in = take the id appended directly.
     */
    public final String collectItemUrl = getBaseUrl() + "webapp/#/collectItem?id=%s";
    public final String aidUserUrl = getBaseUrl() + "webapp/#/aidUser?aid=%s";
    public final String liveItemUrl = getBaseUrl() + "webapp/#/liveItem?id=%s";
    public final String welfareList = getBaseUrl() + "webapp/#/welfareList";
    public final String logisticsDetailUrl = getBaseUrl() + "webapp/#/logisticsDetail?id=";
    public final String customerOrderDetailUrl = getBaseUrl() + "webapp/#/orderDetail?user=customer&id=";
    public final String supplierOrderDetailUrl = getBaseUrl() + "webapp/#/orderDetail?user=supplier&id=";

    public final String howToSpk = getBaseUrl() + "webapp/#/howToSPK";
    public final String useCouponRule = getBaseUrl() + "webapp/#/useCouponRule";
    public final String userSerAgree = getBaseUrl() + "webapp/#/YESUserSerAgree";
    public final String rightRule = getBaseUrl() + "webapp/#/rightRule";
    public final String refundInstructions = getBaseUrl() + "webapp/#/RefundInstructions";
    public final String settlementInstructions = getBaseUrl() + "webapp/#/Settlementinstructions";
    public final String viewLiveCurrency= getBaseUrl() + "webapp/#/viewLiveCurreny";
    public final String customerServiceUrl = getBaseUrl() + "webapp/#/customerService";
    public final String invitationRuleUrl = getBaseUrl() + "webapp/#/invitationRule";
    public final String withdrawRuleUrl = getBaseUrl() + "webapp/#/withdrawRule";
    public final String bieYangUrl = getBaseUrl() + "webapp/#/bieYang";

    public String getBaseUrl() {
            String server = ApplicationManager.getInstance().getServerUrl();
            // A non-null server URL is returned as is, and routes are appended straight after it,
            // so its trailing slash decides the join, as with the defaults that end in /.
            if (server != null) return server;
            return ApplicationManager.getInstance().getDevelopVersion() ?
                    "https://test-m.shop.example/" :
                    "https://m.shop.example/";
    }
}
