/*
 * Shared string keys under which values are stored and later read back, grouped loosely by topic.
 * Every value in the class is distinct, and a new key must keep it so, because two constants with
 * the same text would read each other's value. The text follows no single style (upper snake case,
 * camelCase, lower snake case) and sometimes differs from the constant's name, so code should go
 * through the constant rather than retype the text.
 */
package com.ixvinix.myBook.core.common.constant;

/**
 * Holds only static final String fields, used without creating an instance.
 */
public class BundleKeys {
	
	/**
	 * Delivery ID and reading-position keys: page counts, table of contents, annotations and
	 * bookmarks.
	 */
	public static final String DELIVERY_ID = "DELIVERY_ID";
	public static final String LEFT_TO_NEXT = "leftToNext";
	public static final String CURRENT_PAGE = "currentPage";
	public static final String TOTAL_PAGES = "totalPages";
	public static final String TOC = "TOC";
	/**
	 * The text is TOC_PIndex, not TOC_INDEX.
	 */
	public static final String TOC_INDEX = "TOC_PIndex";
	/**
	 * The text is the lowercase word annotation, whatever the constant's own capitalization.
	 */
	public static final String ANNOTATIOn = "annotation";
	public static final String BOOKMARK = "bookmark";

	public static final String BOOK_TYPE = "bookType";
	public static final String BOOK_PROFILE = "bookProfile";
	public static final String BOOK_TITLE = "bookTitle";
	
	public static final String IS_CALLED_BY_DOWNLOAD = "isCalledByDownload";
	public static final String IS_IN_BOOK_CASE = "isInBookCase";
	public static final String ACTION = "ACTION";
	public static final String TOKEN = "TOKEN";
	public static final String EXIT = "EXIT";
	public static final String TITLE = "TITLE";
	public static final String ARTICLE_ID = "articleID";
	/**
	 * USER_ID, UID and USER_ACCOUNT_ID are three distinct keys.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String UID = "UID";
	public static final String IS_SHOW_DOWNLOAD = "isShowDownload";
	public static final String OPEN_BOOK_SOURCE_TITLE = "openBookSourceTitle";

	/**
	 * Status flags mostly use upper snake case text, but IS_DOWNLOADED stores isDownloaded.
	 */
	public static final String COVER_URL = "coverUrl";
	public static final String IS_POTENTIAL_NUMBER = "IS_POTENTIAL_NUMBER";
	public static final String IS_SUBSCRIBED = "IS_SUBSCRIBED";
	public static final String IS_EXPIRED = "IS_EXPIRED";
	/**
	 * IS_TRIAL and HAS_TRIAL are separate keys.
	 */
	public static final String IS_TRIAL = "IS_TRIAL";
	public static final String IS_COMPLETE = "IS_COMPLETE";
	public static final String IS_MONTHLY_SERVICE = "IS_MONTHLY_SERVICE";
	public static final String IS_DOWNLOADED = "isDownloaded";

	public static final String VERIFY_PAGE = "VERIFY_PAGE";
	public static final String IS_IAP_EXP = "IS_IAP_EXP";
	public static final String IS_REDEEM = "IS_REDEEM";


	public static final String HAS_TRIAL = "HAS_TRIAL";
	public static final String ALLOW_TO_SELL = "ALLOW_TO_SELL";
	public static final String NOTIFICATION_TIME = "NOTIFICATION_TIME";
    /**
     * The value is in lower snake case: is_show_purchasement.
     */
    public static final String IS_SHOW_PURCHASEMENT = "is_show_purchasement";

	public static final String NEED_TO_CALL_CONTENT_PROFILE_OTHER_API = "NEED_TO_CALL_CONTENT_PROFILE_OTHER_API";
	public static final String NOTIFICATION_RID = "NOTIFICATION_RID";

	/**
	 * BOOK_CASE_ENUM, BOOKCASE_TYPE and bookcase are three separate keys despite their similar
	 * names.
	 */
	public static final String BOOK_CASE_ENUM = "BOOK_CASE_ENUM";
	public static final String INTENT_SOURCE = "intent_source";

    public static final String MONTHLYSERVICE_CODE = "monthly_service_code";
    public static final String MONTHLYSERVICE_NAME = "monthly_service_name";
    public static final String MONTHLYSERVICE_CATEGORY = "monthly_service_category";
    public static final String MONTHLYSERVICE_SORT = "monthly_service_sort";
    /**
     * Both the name and the text read PHONE_NUMBRT; keep that spelling on both the writing and the
     * reading side.
     */
    public static final String PHONE_NUMBRT = "PHONE_NUMBRT";

    public static final String SEND_OTP_ERROR_CODE = "SEND_OTP_ERROR_CODE";
    public static final String SEND_OTP_ERROR_DESC = "SEND_OTP_ERROR_DESC";

	public static final String SHOW_MIGRATE_DIALOG = "SHOW_MIGRATE_DIALOG";

	public static final String LOGIN_TYPE_CODE = "LOGIN_TYPE_CODE";
	public static final String PAYLOAD_OPEN_BOOK = "PAYLOAD_OPEN_BOOK";
	public static final String SUB_ID = "SUB_ID";
	public static final String BOOKCASE_TYPE = "BOOKCASE_TYPE";
	public static final String BOOKCASE = "bookcase";
	public static final String WAIT_FOR_SUBSCRIBE_TO_DOWNLOAD = "WAIT_FOR_SUBSCRIBE_TO_DOWNLOAD";

	/**
	 * contentGroupId is camelCase while content_group_name is lower snake case, though the two sit
	 * together.
	 */
	public static final String CONTENT_GROUP_ID = "contentGroupId";
	public static final String CONTENT_GROUP_NAME = "content_group_name";

	public static final String SERVICE_CODE = "SERVICE_CODE";
	public static final String SERVICE_NAME = "SERVICE_NAME";
	public static final String SERVICE_DESC = "SERVICE_DESC";
	public static final String FROM_PAGE = "FROM_PAGE";
	public static final String FROM_PAYLOAD = "FROM_PAYLOAD";
	public static final String PROMOTION_PAGE_TITLE = "PROMOTION_PAGE_TITLE";
	public static final String PROMOTION_PAGE_SUBTITLE = "PROMOTION_PAGE_SUBTITLE";
	public static final String PROMOTION_PAGE_FREEBIEINFOID = "PROMOTION_PAGE_FREEBIEINFOID";
	public static final String PREVIOUS_TITLE = "PREVIOUS_TITLE";

	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_TAB_TITLE = "NOTIFICATION_TAB_TITLE";

	public static final String NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";


	public static final String AUTHOR = "author";
	public static final String THUMBNAIL = "thumbnail";
	public static final String PUBLISHER = "publisher";
	public static final String PUBLISH_DATE = "publishDate";


	/**
	 * These use camelCase text, unlike the upper snake case keys around them.
	 */
	public static final String PDF_CONTENT_META = "pdfContentMeta";
	public static final String PDF_PAGE_TO_ORDER = "pdfPageToOrder";
	public static final String PDF_ORDER_TO_CATEGORY = "pdfOrderToCategory";

	public static final String IS_ADULT = "IS_ADULT";

	public static final String OBJECT_SOURCE = "OBJECT_SOURCE";
	/**
	 * Both the name and the text are AccessToken, in mixed case.
	 */
	public static final String AccessToken = "AccessToken";
	public static final String USER_ACCOUNT_ID = "USER_ACCOUNT_ID";

	/**
	 * The text is GOODS_CODE, without the constant's leading word, so it must not be matched
	 * against the constant name.
	 */
	public static final String MOMO_GOODS_CODE = "GOODS_CODE";
	public static final String BINDING_MOMO_STATUS = "BINDING_MOMO_STATUS";
	public static final String STORE_BTN_STATUS = "STORE_BTN_STATUS";
	public static final String MY_BOOK_SSO_TOKEN = "MY_BOOK_SSO_TOKEN";
	public static final String VIDEO_ID = "video_id";
}
