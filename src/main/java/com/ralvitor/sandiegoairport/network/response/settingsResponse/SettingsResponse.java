/*
 * Holds the whole settings answer as a tree of mutable beans. The top level keeps identity
 * strings, storage roots and one object per area: general, appearance, categories, tags, posts,
 * ads and billing. Each area is a static nested class, so it can be created and passed around
 * without an enclosing SettingsResponse. Names mix snake_case and camelCase, and every flag or
 * count is an Integer rather than a primitive, so null is possible besides 0 and 1. There is no
 * logic here, so readers walk the getters and must check every level for null.
 */
package com.ralvitor.sandiegoairport.network.response.settingsResponse;

import java.util.List;

/**
 * The app's settings (GET settings), stored as "settingsData". _id and init_updated_at identify
 * the version that the init call compares against; the file URLs are built from aws_url, user_id,
 * app_id and the aws_directory folders.
 */
public class SettingsResponse {
    /**
     * init_updated_at is kept as text and is never parsed as a time in this class, so whoever
     * compares versions decides how to compare it.
     */
    private String _id;
    private String init_updated_at;
    private String app_id;
    private String user_id;
    /**
     * aws_url stays a bare string; no joining or slash handling happens here, so the code that
     * builds file URLs owns the separators.
     */
    private String aws_url;
    /**
     * Folder names sit one level deeper than the other settings: aws_directory holds three wrapper
     * objects, each with a single string.
     */
    private AwsDirectory aws_directory;
    /**
     * The General block is held under the name general1, and its accessors are getGeneral1 and
     * setGeneral1 to match.
     */
    private General general1;
    private Appearance appearance;
    private CategorySettings categorySettings;
    private TagsSettings tagsSettings;
    /**
     * post_settings is spelled in snake_case while categorySettings and tagsSettings beside it are
     * camelCase; the accessors follow each field's own spelling.
     */
    private PostSettings post_settings;
    private String implementationVersion;
    /**
     * Has no initializer, so it stays null until set, unlike AppMonetizationData.location, which
     * starts empty; its entries have the same type that AdsData stores.
     */
    private List<AppMonetizationData> appMonetizationData;
    private AppMonetizationSettings appMonetizationSettings;
    private AppMonetization app_monetization;
    /**
     * The add-ons are reached through one more wrapper, as getBilling().getSubscription_add_ons(),
     * with a null check due at each step.
     */
    private Billing billing;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getInit_updated_at() { return init_updated_at; }
    public void setInit_updated_at(String init_updated_at) { this.init_updated_at = init_updated_at; }
    public String getApp_id() { return app_id; }
    public void setApp_id(String app_id) { this.app_id = app_id; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getAws_url() { return aws_url; }
    public void setAws_url(String aws_url) { this.aws_url = aws_url; }
    public AwsDirectory getAws_directory() { return aws_directory; }
    public void setAws_directory(AwsDirectory aws_directory) { this.aws_directory = aws_directory; }
    public General getGeneral1() { return general1; }
    public void setGeneral1(General general1) { this.general1 = general1; }
    public Appearance getAppearance() { return appearance; }
    public void setAppearance(Appearance appearance) { this.appearance = appearance; }
    public CategorySettings getCategorySettings() { return categorySettings; }
    public void setCategorySettings(CategorySettings categorySettings) { this.categorySettings = categorySettings; }
    public TagsSettings getTagsSettings() { return tagsSettings; }
    public void setTagsSettings(TagsSettings tagsSettings) { this.tagsSettings = tagsSettings; }
    public PostSettings getPost_settings() { return post_settings; }
    public void setPost_settings(PostSettings post_settings) { this.post_settings = post_settings; }
    public String getImplementationVersion() { return implementationVersion; }
    public void setImplementationVersion(String implementationVersion) { this.implementationVersion = implementationVersion; }
    public List<AppMonetizationData> getAppMonetizationData() { return appMonetizationData; }
    public void setAppMonetizationData(List<AppMonetizationData> appMonetizationData) { this.appMonetizationData = appMonetizationData; }
    public AppMonetizationSettings getAppMonetizationSettings() { return appMonetizationSettings; }
    public void setAppMonetizationSettings(AppMonetizationSettings appMonetizationSettings) { this.appMonetizationSettings = appMonetizationSettings; }
    public AppMonetization getApp_monetization() { return app_monetization; }
    public void setApp_monetization(AppMonetization app_monetization) { this.app_monetization = app_monetization; }
    public Billing getBilling() { return billing; }
    public void setBilling(Billing billing) { this.billing = billing; }

    /** Folders under aws_url/user_id/app_id (the profile folder sits under aws_url/user). */
    public static class AwsDirectory {
        /**
         * Each folder sits in its own one-field wrapper, so the icon folder is read as
         * getAws_directory().getIcons().getFlaticon(), and any of the three steps may return null.
         */
        private Icons icons;
        private CustomCms customCms;
        private UserProfile user_profile;

        public Icons getIcons() { return icons; }
        public void setIcons(Icons icons) { this.icons = icons; }
        public CustomCms getCustomCms() { return customCms; }
        public void setCustomCms(CustomCms customCms) { this.customCms = customCms; }
        public UserProfile getUser_profile() { return user_profile; }
        public void setUser_profile(UserProfile user_profile) { this.user_profile = user_profile; }
    }

    public static class Icons {
        private String flaticon;

        public String getFlaticon() { return flaticon; }
        public void setFlaticon(String flaticon) { this.flaticon = flaticon; }
    }

    /**
     * The wrapper and its only field share the name customCms, so the folder string is reached as
     * getCustomCms().getCustomCms().
     */
    public static class CustomCms {
        private String customCms;

        public String getCustomCms() { return customCms; }
        public void setCustomCms(String customCms) { this.customCms = customCms; }
    }

    public static class UserProfile {
        /**
         * The profile folder is the only one of the three whose root skips app_id, so it cannot be
         * built from the same prefix as the icon and customCms folders.
         */
        private String profile_image;

        public String getProfile_image() { return profile_image; }
        public void setProfile_image(String profile_image) { this.profile_image = profile_image; }
    }

    /** General settings: default_language such as "en" or "en_GB"; a forced update when 1. */
    public static class General {
        private String app_name;
        private String default_language;
        private String website_terms_conditions_page_url;
        /**
         * An Integer, so code testing it against 1 must compare values and allow for null.
         */
        private Integer force_app_to_update_latest_version;

        public String getApp_name() { return app_name; }
        public void setApp_name(String app_name) { this.app_name = app_name; }
        public String getDefault_language() { return default_language; }
        public void setDefault_language(String default_language) { this.default_language = default_language; }
        public String getWebsite_terms_conditions_page_url() { return website_terms_conditions_page_url; }
        public void setWebsite_terms_conditions_page_url(String url) { this.website_terms_conditions_page_url = url; }
        public Integer getForce_app_to_update_latest_version() { return force_app_to_update_latest_version; }
        public void setForce_app_to_update_latest_version(Integer value) { this.force_app_to_update_latest_version = value; }
    }

    /**
     * Appearance only wraps base_style, which holds the two button colour settings.
     */
    public static class Appearance {
        private BaseStyle base_style;

        public BaseStyle getBase_style() { return base_style; }
        public void setBase_style(BaseStyle base_style) { this.base_style = base_style; }
    }

    public static class BaseStyle {
        /**
         * Button fill and button text each come as a ColorObject, so either may hold a single
         * colour or a gradient of two or more.
         */
        private ColorObject button_color_object;
        private ColorObject button_text_color_object;

        public ColorObject getButton_color_object() { return button_color_object; }
        public void setButton_color_object(ColorObject value) { this.button_color_object = value; }
        public ColorObject getButton_text_color_object() { return button_text_color_object; }
        public void setButton_text_color_object(ColorObject value) { this.button_text_color_object = value; }
    }

    /** The categories screen: layout "layout-1" to "layout-5", colours, image ratio and shape. */
    public static class CategorySettings {
        private String layout;
        /**
         * The two flags and the column count are Integers that may be null; this class supplies no
         * default column count for a grid layout.
         */
        private Integer showSearchInHeader;
        private Integer showCategoryImage;
        private Integer columnCount;
        /**
         * imageRatio and imageShape are free strings; no set of allowed values is checked here.
         */
        private String imageRatio;
        private String imageShape;
        /**
         * Four independent colours for the categories screen, each a ColorObject that may be one
         * colour or a gradient, and each possibly null.
         */
        private ColorObject backgroundColorObject;
        private ColorObject textColorObject;
        private ColorObject imageOverlayColorObject;
        private ColorObject tileBackColorObject;

        public String getLayout() { return layout; }
        public void setLayout(String layout) { this.layout = layout; }
        public Integer getShowSearchInHeader() { return showSearchInHeader; }
        public void setShowSearchInHeader(Integer value) { this.showSearchInHeader = value; }
        public Integer getShowCategoryImage() { return showCategoryImage; }
        public void setShowCategoryImage(Integer value) { this.showCategoryImage = value; }
        public Integer getColumnCount() { return columnCount; }
        public void setColumnCount(Integer columnCount) { this.columnCount = columnCount; }
        public String getImageRatio() { return imageRatio; }
        public void setImageRatio(String imageRatio) { this.imageRatio = imageRatio; }
        public String getImageShape() { return imageShape; }
        public void setImageShape(String imageShape) { this.imageShape = imageShape; }
        public ColorObject getBackgroundColorObject() { return backgroundColorObject; }
        public void setBackgroundColorObject(ColorObject value) { this.backgroundColorObject = value; }
        public ColorObject getTextColorObject() { return textColorObject; }
        public void setTextColorObject(ColorObject value) { this.textColorObject = value; }
        public ColorObject getImageOverlayColorObject() { return imageOverlayColorObject; }
        public void setImageOverlayColorObject(ColorObject value) { this.imageOverlayColorObject = value; }
        public ColorObject getTileBackColorObject() { return tileBackColorObject; }
        public void setTileBackColorObject(ColorObject value) { this.tileBackColorObject = value; }
    }

    /** The tags screen: layout "layout-1" (paged) or "layout-2" (list), and its colours. */
    public static class TagsSettings {
        private String layout;
        private Integer showSearchInHeader;
        private ColorObject backgroundColorObject;
        private ColorObject textColorObject;
        /**
         * textBgColorObject has no counterpart in CategorySettings, which instead carries overlay
         * and tile colours.
         */
        private ColorObject textBgColorObject;

        public String getLayout() { return layout; }
        public void setLayout(String layout) { this.layout = layout; }
        public Integer getShowSearchInHeader() { return showSearchInHeader; }
        public void setShowSearchInHeader(Integer value) { this.showSearchInHeader = value; }
        public ColorObject getBackgroundColorObject() { return backgroundColorObject; }
        public void setBackgroundColorObject(ColorObject value) { this.backgroundColorObject = value; }
        public ColorObject getTextColorObject() { return textColorObject; }
        public void setTextColorObject(ColorObject value) { this.textColorObject = value; }
        public ColorObject getTextBgColorObject() { return textBgColorObject; }
        public void setTextBgColorObject(ColorObject value) { this.textBgColorObject = value; }
    }

    /** The post list's images. */
    public static class PostSettings {
        /**
         * The crop flag is an Integer and the shape and ratio are free strings, the same form as
         * the category image settings.
         */
        private Integer showCenterCropImagesOnPostListingPage;
        private String imageShapeOnPostListingPage;
        private String imageRatioOnPostListingPage;

        public Integer getShowCenterCropImagesOnPostListingPage() { return showCenterCropImagesOnPostListingPage; }
        public void setShowCenterCropImagesOnPostListingPage(Integer value) { this.showCenterCropImagesOnPostListingPage = value; }
        public String getImageShapeOnPostListingPage() { return imageShapeOnPostListingPage; }
        public void setImageShapeOnPostListingPage(String value) { this.imageShapeOnPostListingPage = value; }
        public String getImageRatioOnPostListingPage() { return imageRatioOnPostListingPage; }
        public void setImageRatioOnPostListingPage(String value) { this.imageRatioOnPostListingPage = value; }
    }

    public static class AppMonetizationSettings {
        /**
         * An Integer flag that stays null until set, so a caller needs its own default.
         */
        private Integer fitBannerAdInFullScreen;

        public Integer getFitBannerAdInFullScreen() { return fitBannerAdInFullScreen; }
        public void setFitBannerAdInFullScreen(Integer value) { this.fitBannerAdInFullScreen = value; }
    }

    /** The old ads implementation: one page-list banner, on while pageListsToggle is not 0. */
    public static class AppMonetization {
        /**
         * The old ads block is reached as getApp_monetization().getAndroid(); android is its only
         * member.
         */
        private AndroidMonetization android;

        public AndroidMonetization getAndroid() { return android; }
        public void setAndroid(AndroidMonetization android) { this.android = android; }
    }

    public static class AndroidMonetization {
        private Integer pageListsToggle;
        /**
         * A list, null until set, in which each PageListAd carries its own unit id and side.
         */
        private List<PageListAd> pageListsAds;

        public Integer getPageListsToggle() { return pageListsToggle; }
        public void setPageListsToggle(Integer pageListsToggle) { this.pageListsToggle = pageListsToggle; }
        public List<PageListAd> getPageListsAds() { return pageListsAds; }
        public void setPageListsAds(List<PageListAd> pageListsAds) { this.pageListsAds = pageListsAds; }
    }

    /** ad_position is "top" or "bottom". */
    public static class PageListAd {
        private String ad_unit_id;
        /**
         * Kept as text, so a value other than "top" or "bottom" passes through unchecked.
         */
        private String ad_position;

        public String getAd_unit_id() { return ad_unit_id; }
        public void setAd_unit_id(String ad_unit_id) { this.ad_unit_id = ad_unit_id; }
        public String getAd_position() { return ad_position; }
        public void setAd_position(String ad_position) { this.ad_position = ad_position; }
    }

    public static class Billing {
        private SubscriptionAddOns subscription_add_ons;

        public SubscriptionAddOns getSubscription_add_ons() { return subscription_add_ons; }
        public void setSubscription_add_ons(SubscriptionAddOns value) { this.subscription_add_ons = value; }
    }

    /** The paid add-ons; each is bought while its status is 1. */
    public static class SubscriptionAddOns {
        /**
         * language_support_feature is a plain AddOn with only a status, while the customer support
         * and multisite add-ons extend AddOn and add their own data beside the inherited status.
         */
        private CustomerSupportModules customer_support_modules;
        private AddOn language_support_feature;
        private MultisiteSupportFeature multisite_support_feature;

        public CustomerSupportModules getCustomer_support_modules() { return customer_support_modules; }
        public void setCustomer_support_modules(CustomerSupportModules value) { this.customer_support_modules = value; }
        public AddOn getLanguage_support_feature() { return language_support_feature; }
        public void setLanguage_support_feature(AddOn value) { this.language_support_feature = value; }
        public MultisiteSupportFeature getMultisite_support_feature() { return multisite_support_feature; }
        public void setMultisite_support_feature(MultisiteSupportFeature value) { this.multisite_support_feature = value; }
    }

    public static class AddOn {
        private Integer status;

        public Integer getStatus() { return status; }
        public void setStatus(Integer status) { this.status = status; }
    }

    /**
     * Inherits status from AddOn; chatSetting configures the chat link on the settings screen, and
     * data lists the support channels, each with its own status.
     */
    public static class CustomerSupportModules extends AddOn {
        private ChatSetting chatSetting;
        private List<SupportModule> data;

        public ChatSetting getChatSetting() { return chatSetting; }
        public void setChatSetting(ChatSetting chatSetting) { this.chatSetting = chatSetting; }
        public List<SupportModule> getData() { return data; }
        public void setData(List<SupportModule> data) { this.data = data; }
    }

    public static class ChatSetting {
        /**
         * showChatLinkInSettings is an Integer flag and chatLinkTextInSettings is the link's
         * label; the label stays null until set, so a caller needs its own fallback text.
         */
        private Integer showChatLinkInSettings;
        private String chatLinkTextInSettings;

        public Integer getShowChatLinkInSettings() { return showChatLinkInSettings; }
        public void setShowChatLinkInSettings(Integer value) { this.showChatLinkInSettings = value; }
        public String getChatLinkTextInSettings() { return chatLinkTextInSettings; }
        public void setChatLinkTextInSettings(String value) { this.chatLinkTextInSettings = value; }
    }

    /** One support channel; shown while module_status is 1; module_url is its chat page. */
    public static class SupportModule {
        private String module_name;
        /**
         * An Integer, so code testing it against 1 must compare values and allow for null.
         */
        private Integer module_status;
        private String module_url;

        public String getModule_name() { return module_name; }
        public void setModule_name(String module_name) { this.module_name = module_name; }
        public Integer getModule_status() { return module_status; }
        public void setModule_status(Integer module_status) { this.module_status = module_status; }
        public String getModule_url() { return module_url; }
        public void setModule_url(String module_url) { this.module_url = module_url; }
    }

    /**
     * Inherits status from AddOn; the connected stores sit two levels down, at
     * getData().getMultisite_connected_stores().
     */
    public static class MultisiteSupportFeature extends AddOn {
        private MultisiteData data;

        public MultisiteData getData() { return data; }
        public void setData(MultisiteData data) { this.data = data; }
    }

    public static class MultisiteData {
        /**
         * Null until set, so null and an empty list are different states here.
         */
        private List<ConnectedStore> multisite_connected_stores;

        public List<ConnectedStore> getMultisite_connected_stores() { return multisite_connected_stores; }
        public void setMultisite_connected_stores(List<ConnectedStore> value) { this.multisite_connected_stores = value; }
    }

    public static class ConnectedStore {
        /**
         * Both are plain strings; no URL form is checked for store_url.
         */
        private String store_name;
        private String store_url;

        public String getStore_name() { return store_name; }
        public void setStore_name(String store_name) { this.store_name = store_name; }
        public String getStore_url() { return store_url; }
        public void setStore_url(String store_url) { this.store_url = store_url; }
    }
}
