/*
 * Shows per-page HTML text extracted from a PDF in a WebView and drives reading features on it.
 * readMeta fills a map from page order to Detail. loadPage resolves that Detail's text URL to a
 * file under the text folder and loads it through a WebViewAssetLoader origin; when loading
 * finishes, the client applies the stored theme and font size and notifies the listener. Font size
 * is kept in shared preferences and changed by buttons or pinch gestures; each change injects
 * changeFontSize and then re-measures the content so the JSInterface bridge can resize the WebView
 * to fit. Other injected scripts pull text for speech, highlight search words and scroll to the
 * highlight, and their results come back through the bridge to the listener.
 */
package com.ixvinix.myBook.readingmode.pdf.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.webkit.WebViewAssetLoader;

import com.ixvinix.myBook.core.CoreApplication;
import com.ixvinix.myBook.core.bean.PDFContentMeta;
import com.ixvinix.myBook.core.common.util.IOUtil;
import com.ixvinix.myBook.core.common.util.UtilTools;
import com.ixvinix.myBook.foundation.util.LogUtils;
import com.ixvinix.myBook.readingmode.pdf.R;
import com.ixvinix.myBook.readingmode.pdf.activity.PDFViewerActivity;
import com.ixvinix.myBook.readingmode.pdf.ext.WebViewExtKt;
import com.ixvinix.myBook.readingmode.pdf.ext.WebViewPostRunnable;
import com.ixvinix.mybook.api.bean.Detail;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the gesture and scale listener fed by the WebView's touch listener, so a pinch
 * changes the font scale instead of zooming the page.
 */
public class PDFTextModeHelper implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "PDFTextModeHelper";
    /**
     * Name of the metadata file that findMetaFile looks for inside the text folder tree.
     */
    private final String META_FILENAME = "meta-info";
    /**
     * Preference file holding the font scale and theme color; both survive across pages and
     * sessions.
     */
    private final String PREF_NAME = "pdf_txt_pref";
    private final String PREF_KEY_FONT_SIZE = "font_size";
    private final String PREF_KEY_THEME_COLOR = "theme_color";

    /**
     * Font scale starts at 100, is clamped to 40..500 and moves by 20 per button press. For
     * example 480 + 20 reaches 500, and the next increase stays at 500.
     */
    private final int DEFAULT_FONT_SCALE = 100;
    private final int MIN_FONT_SCALE = 40;
    private final int MAX_FONT_SCALE = 500;
    private final int FONT_CHANGE_STEP = 20;

    /**
     * Keyed by Detail.getOrder(). Only details with a non-empty text URL are stored, and an empty
     * map is treated as missing meta by loadPage and onPageFinished.
     */
    private Map<Integer, Detail> pageTextMapping = new HashMap<>();
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout textModeLinkContainer;
    private TextModeEventListener textModeEventListener;
    /**
     * Set by getTextFolder and deleted by clearFiles together with textFolder; until setTextFolder
     * is called, both refer to the same folder.
     */
    private File defaultTextFolder;
    private File textFolder;
    private SharedPreferences pdfTextModePreference;
    /**
     * Last HTML read by getPageContentHtml.
     */
    private String mContentHtml;
    /**
     * loadPage splits the page path at its last '#': baseUrl gets the file part and anchor gets
     * the rest, including the '#'.
     */
    private String baseUrl;
    private String anchor;
    /**
     * True between onScaleBegin and onScaleEnd; while it is set, the touch listener consumes
     * events so the WebView does not scroll during a pinch.
     */
    private boolean isScaling;
    /**
     * currentFontScale is the committed, persisted scale. tmpScale multiplies up every scale
     * factor during a pinch. currentScale is the part of tmpScale that was last actually applied
     * to the page.
     */
    private int currentFontScale = DEFAULT_FONT_SCALE;
    private float tmpScale = 1.0f;
    private float currentScale = 1.0f;
    private GestureDetector gesture;
    private ScaleGestureDetector scaleGesture;
    /**
     * Static, so these are shared by every helper instance. searchWordsIndex is written by the
     * bridge's saveSpeakingIndex and is the text-node index where the next highlight search
     * starts.
     */
    private static int lastSearchWordIndex;
    public static int searchWordsIndex;
    /**
     * Written by the bridge after isWebViewScrollable() runs its script, so it only changes after
     * that asynchronous round trip.
     */
    public static boolean isWebViewScrollable = false;
    /**
     * Filled asynchronously by the bridge's getInnerHTML after getHTMLInner runs.
     */
    private static String mHTMLInnerString = "";
    /**
     * Receives an empty Message each time a pinch ends, after the new scale has been saved.
     */
    private Handler updFontSizeScaleHandler;
    /**
     * Holds a script defining calOffsetTopFn, which re-reads an element's offsetTop every 100 ms
     * until it stops changing, then scrolls the window to the top and reports the offset through
     * reportScrollYPos; a missing element reloads the page.
     */
    private String jsFunction;
    /**
     * Holds a script defining calContentHeightFn, which re-reads body clientHeight every 50 ms
     * until two readings match, then reports that height through reportContentHeight.
     */
    private String jsCalContentHeight;

    /**
     * Registered under the name "JSInterface", which is the name every injected script uses to
     * call back into Java.
     */
    private JSInterface jsInterface;

    /**
     * One instance is reused by each initFontSize call for the delayed fade-in and height check.
     */
    private PdfTextModeWebViewPostRunnable pdfTextModeWebViewPostRunnable = new PdfTextModeWebViewPostRunnable();

    /**
     * With a WebView, the default text folder, preferences and both gesture detectors come from
     * its context. Without one, only the preferences are set (from the application context) and
     * the detectors stay null, so the WebView and gesture paths are not usable.
     */
    public PDFTextModeHelper(WebView webView, ProgressBar progressBar, LinearLayout textModeLinkContainer,
                             TextModeEventListener textModeEventListener) {
        this.webView = webView;
        this.progressBar = progressBar;
        this.textModeLinkContainer = textModeLinkContainer;
        this.textModeEventListener = textModeEventListener;
        if (webView != null) {
            this.textFolder = getTextFolder(webView.getContext());
            this.pdfTextModePreference = webView.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            this.gesture = new GestureDetector(webView.getContext(), this);
            this.scaleGesture = new ScaleGestureDetector(webView.getContext(), this);
        }
        if (this.webView == null) {
            this.pdfTextModePreference = CoreApplication.getCoreApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        // Installs the clients, touch handling and bridge only when a WebView was given; it relies
        // on textFolder having been set just above.
        this.setDefaultWebViewSettings();
    }

    /**
     * Installing a new client is needed because the asset loader's path handler is bound to one
     * folder; without it, requests would still resolve against the old folder.
     */
    public void setTextFolder(File textFolder) {
        this.textFolder = textFolder;
        if (webView != null) {
            webView.setWebViewClient(new MyWebViewClient(createWebViewAssetLoader(webView, textFolder)));
        }
    }

    public void setUpdFontSizeScaleHandler(Handler handler) {
        this.updFontSizeScaleHandler = handler;
    }

    /**
     * Strips the app files-dir prefix to get the URL path served by the loader. For example,
     * filesDir/twmebook/text-tmp becomes the prefix "/twmebook/text-tmp/". The handler reads from
     * this.textFolder, so callers assign the field before building the loader.
     */
    private WebViewAssetLoader createWebViewAssetLoader(WebView webView, File textFolder) {
        Context context = webView.getContext();
        String syntheticPath = textFolder.getPath().replace(context.getFilesDir().getPath(), "");
        return new WebViewAssetLoader.Builder()
                .addPathHandler(syntheticPath + "/", new WebViewAssetLoader.InternalStoragePathHandler(context, this.textFolder))
                .build();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setDefaultWebViewSettings() {
        if (webView != null) {
            // At this point textFolder is the default folder from getTextFolder.
            WebViewAssetLoader assetLoader = createWebViewAssetLoader(webView, this.textFolder);
            webView.setWebViewClient(new MyWebViewClient(assetLoader));
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // disable the long click action.
                    return true;
                }
            });
            // A disabled WebView gets no gesture handling. The scale detector sees every event so
            // a pinch can start at any time; the plain gesture detector only runs when not
            // scaling, and returning false leaves normal scrolling to the WebView.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (!webView.isEnabled()) {
                        return false;
                    }
                    scaleGesture.onTouchEvent(event);
                    if (isScaling) {
                        // If scaling. don't handle normal touch events.
                        return true;
                    }
                    gesture.onTouchEvent(event);
                    return false;
                }
            });
            // The bridge holds the listener only weakly, so the caller has to keep its own
            // reference to the listener alive.
            jsInterface = new JSInterface(webView);
            jsInterface.setTextModeEventListener(this.textModeEventListener);
            webView.addJavascriptInterface(jsInterface, "JSInterface");
            // Clears cached pages, history and form data so that earlier book text is not served
            // or restored.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            // Required for the injected javascript: URLs and for page scripts to reach the bridge.
            webView.getSettings().setJavaScriptEnabled(true);

            // 建立計算 URI anchor 位置的 JS function
            jsFunction = "var calOffsetTopFn = (function(originalOffsetTop, obj) {"
                    + "if (window.myTimeout) {"
                    + "clearTimeout(window.myTimeout);"
                    + "}"
                    + "if (!obj) {"
                    + "window.location.reload(); return;"
                    + "}"
                    + ""
                    + "if (originalOffsetTop == obj.offsetTop) {"
                    + "window.scrollTo(0, 0);"
                    + "if (JSInterface) {"
                    + "console.log('scrolled to targetY. targetY= ' + obj.offsetTop);"
                    + "JSInterface.reportScrollYPos(obj.offsetTop);"
                    + "}"
                    + "} else {"
                    + "originalOffsetTop = obj.offsetTop;"
                    + "window.myTimeout = setTimeout(calOffsetTopFn, 100, originalOffsetTop, obj);"
                    + "}"
                    + "});";
            // 建立計算頁面高度的 JS function
            jsCalContentHeight = "var calContentHeightFn = (function(prevHeight) {"
                    + "if (window.calContentHeightTimeout) {"
                    + "clearTimeout(window.calContentHeightTimeout);"
                    + "}"
                    + "var contentHeight = document.body.clientHeight;"
                    + "if (prevHeight != contentHeight) {"
                    + "window.calContentHeightTimeout = setTimeout(calContentHeightFn, 50, contentHeight);"
                    + "} else {"
                    + "JSInterface.reportContentHeight(contentHeight);"
                    + "}"
                    + "});";
        }
    }

    /**
     * Records the path in defaultTextFolder so that clearFiles can delete it later; the directory
     * itself is not created here.
     */
    public File getTextFolder(Context context) {
        File textMainFolder = new File(context.getFilesDir(), "twmebook");
        defaultTextFolder = new File(textMainFolder, "text-tmp");
        return defaultTextFolder;
    }

    /**
     * Replacing the client drops MyWebViewClient, and with it the asset-loader routing and the
     * theme, font and listener steps in onPageFinished.
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (webView != null) {
            webView.setWebChromeClient(webChromeClient);
        }
    }

    /**
     * Returns null for pages without a mapping.
     */
    public String getPageChapter(int pageNumber) {
        String chapter = null;
        if (pageTextMapping.containsKey(pageNumber)) {
            chapter = pageTextMapping.get(pageNumber).getChapter();
        }
        return chapter;
    }

    /**
     * The text URL is expected to carry an anchor: the part from its last '#' is dropped before
     * the file is read, so 'p3.html#p3' reads 'p3.html' under textFolder. Returns null when the
     * page has no mapping, and it also caches the HTML in mContentHtml.
     */
    public String getPageContentHtml(int pageNumber) throws FileNotFoundException {
        String content = null;
        if (pageTextMapping.containsKey(pageNumber)) {
            Detail cur = pageTextMapping.get(pageNumber);
            String url = cur.getTextUrl();
            int anchorCharInx = url.lastIndexOf("#");
            url = url.substring(0, anchorCharInx);
            File page = new File(textFolder, url);
            InputStream ins = new BufferedInputStream(new FileInputStream(page));
            content = IOUtil.convertStreamToString(ins);
            mContentHtml = content;
        }
        return content;
    }

    /**
     * The result is asynchronous: the range text reaches onSpeakFromViewPort through the bridge.
     * Measured pixels are divided by density to get CSS pixels, e.g. 1080 px at density 2.75 gives
     * about 392.7. The range runs from the caret at (0,0) to the caret at (width-1, height-1), and
     * the height is capped by the container so the end point stays inside the content.
     */
    public void getPageContentFromViewPort() {
        Context context = webView.getContext();
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        float webViewDeviceLogicalWidth = (float) webView.getMeasuredWidth() / metrics.density;
        float webViewDeviceLogicalHeight = (float) webView.getMeasuredHeight() / metrics.density;

        StringBuilder javaScript = new StringBuilder();
        javaScript.append("javascript:(function(){")
                .append("var div = document.getElementById('container');")
                .append("var contentHeight = div.clientHeight - 1;")
                .append("if(contentHeight >= ").append(String.valueOf(webViewDeviceLogicalHeight - 1)).append(") {")
                .append("contentHeight = ").append(String.valueOf(webViewDeviceLogicalHeight - 1)).append(";")
                .append("}")
                .append("var range = document.createRange();")
                .append("var caretStart = document.caretRangeFromPoint(0, 0);")
                .append("var caretEnd = document.caretRangeFromPoint(")
                .append(String.valueOf(webViewDeviceLogicalWidth - 1)).append(", contentHeight);")
                .append("range.setStart(caretStart.startContainer, caretStart.startOffset);")
                .append("range.setEnd(caretEnd.endContainer, caretEnd.endOffset);")
                .append("JSInterface.getTextFromViewPort(range.toString());")
                .append("})();");
        webView.loadUrl(javaScript.toString());
    }

    /**
     * Builds a range from the caret at the top-left corner to the end of the container, so
     * everything from the first visible character onward goes to onSpeakFromBeginBlock.
     */
    public void getPageContentFromBeginBlock() {
        StringBuilder javaScript = new StringBuilder();
        javaScript.append("javascript:(function(){")
                .append("var div = document.getElementById('container');")
                .append("var endOffset = div.childNodes.length;")
                .append("var range = document.createRange();")
                .append("var caretStart = document.caretRangeFromPoint(0, 0);")
                .append("range.setStart(caretStart.startContainer, caretStart.startOffset);")
                .append("range.setEnd(div, endOffset);")
                .append("JSInterface.getTextFromBeginBlock(range.toString());")
                .append("})();");
        webView.loadUrl(javaScript.toString());
    }

    /**
     * Compares the screen height in CSS pixels with the container height. For example, 2400 px at
     * density 3 gives 800; a container 750 high reports false and one 900 high reports true. The
     * answer arrives later through the bridge, and any exception is only printed.
     */
    public void isWebViewScrollable() {
        try {
            Context mContext = webView.getContext();
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            float deviceHeight = metrics.heightPixels  / metrics.density;

            StringBuilder javaScript = new StringBuilder();
            javaScript.append("javascript:(function(){")
                    .append("var div = document.getElementById('container');")
                    .append("if(").append(deviceHeight).append(" >= div.offsetHeight) {")
                    .append("JSInterface.isWebViewScrollable(false);")
                    .append("} else {")
                    .append("JSInterface.isWebViewScrollable(true);")
                    .append("}")
                    .append("})();");
            webView.loadUrl(javaScript.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the page HTML through getPageContentHtml, so the same anchor rule applies, then
     * flattens it to plain text with Html.fromHtml.
     */
    public String getPageContentText(int pageNumber) throws FileNotFoundException {
        String result = null;
        if (pageTextMapping.containsKey(pageNumber)) {
            String content = getPageContentHtml(pageNumber);
            result = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        return result;
    }

    /**
     * Both a mapping and an existing file are needed. The existence check drops the '#anchor' from
     * the path, since the anchor is not part of the file name.
     */
    public boolean hasText(int pageNumber) {
        boolean hasPageMeta = pageTextMapping.containsKey(pageNumber);
        boolean fileExist = false;
        if (hasPageMeta) {
            File assetFile = new File(textFolder, pageTextMapping.get(pageNumber).getTextUrl());
            fileExist = isFileUriExist(assetFile.getAbsolutePath());
        }
        return (hasPageMeta && fileExist);
    }

    /**
     * Find next page (after the given pageNumber) which has text
     * @param startPageNumber
     * @return negative number will be returned when there is no next text page
     */
    public synchronized int findNextTextPage(int startPageNumber) {
        int nextTextPage = -1;
        for (Map.Entry<Integer, Detail> entry : pageTextMapping.entrySet()) {
            if (entry.getKey() > startPageNumber && (nextTextPage < 0 || entry.getKey() < nextTextPage)) {
                nextTextPage = entry.getKey();
            }
        }
        return nextTextPage;
    }

    /**
     * A null meta fires onMetaMissing and leaves the existing mapping untouched. Otherwise the map
     * is cleared first, so a failure partway through leaves only the entries added so far and
     * fires onMetaParsingError. When two details share an order, the later one wins.
     */
    public synchronized void readMeta(PDFContentMeta meta) {
        LogUtils.v(TAG, "enter readMeta()");
        if (meta == null) {
            if (textModeEventListener != null) {
                textModeEventListener.onMetaMissing();
            }
            return;
        }
        try {
            pageTextMapping.clear();
            for (Detail d : meta.getDetails()) {
                if (!TextUtils.isEmpty(d.getTextUrl())) {
                    pageTextMapping.put(d.getOrder(), d);
                }
            }

            if (textModeEventListener != null) {
                textModeEventListener.onMetaParsed();
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage(), ex);
            if (textModeEventListener != null) {
                textModeEventListener.onMetaParsingError();
            }
        }
    }

    /**
     * Checks run in a fixed order: an empty map fires onMetaMissing, an unmapped page fires
     * onPageHasNoText, and a missing file also fires onPageHasNoText. Loading is skipped when the
     * current URL already ends with the page path.
     */
    public synchronized void loadPage(int pageNumber) {
        LogUtils.v(TAG, "enter loadPage(), pageNo= " + pageNumber);
        if (pageTextMapping.isEmpty()) {
            if (textModeEventListener != null) {
                textModeEventListener.onMetaMissing();
            }
            return;
        }
        if (!pageTextMapping.containsKey(pageNumber)) {
            if (textModeEventListener != null) {
                textModeEventListener.onPageHasNoText();
            }
            return;
        }
        if (webView != null) {
            String url = pageTextMapping.get(pageNumber).getTextUrl();
            File page = new File(textFolder, url);
            String pageAbsPath = page.getAbsolutePath();
            if (!isFileUriExist(pageAbsPath)) {
                if (textModeEventListener != null) {
                    textModeEventListener.onPageHasNoText();
                }
                return;
            }
            if (webView.getUrl() != null && webView.getUrl().endsWith(pageAbsPath)) {
                // already loaded.
                return;
            }
            // For a path ending in ".../p3.html#p3", anchor becomes "#p3" and baseUrl becomes
            // ".../p3.html". The finally block loads whatever baseUrl holds, whether or not the
            // split succeeded.
            try {
                // parse anchor string
                anchor = pageAbsPath.substring(pageAbsPath.lastIndexOf("#"));
                baseUrl = pageAbsPath.substring(0, pageAbsPath.lastIndexOf("#"));
            } catch (Exception ex) {
                LogUtils.v(TAG, ex.getMessage(), ex);
            } finally {
                String workingUrl = baseUrl.replace(webView.getContext().getFilesDir().getPath(), "");
                workingUrl = "https://appassets.androidplatform.net" + workingUrl;
                webView.loadUrl(workingUrl);
                try {
                    // hide the links at first
                    if (textModeLinkContainer != null) {
                        // The link bar is hidden while the new page loads.
                        textModeLinkContainer.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloads the current URL as it stands.
     */
    public void reload() {
        if (webView != null) {
            webView.loadUrl(webView.getUrl());
        }
    }

    /**
     * Tricky method ~~~~
     * This will ask the calculation about content height after 300 millis.
     */
    public synchronized void calContentHeight() {
        if (webView != null) {
            LogUtils.v(TAG, "enter calContentHeight(), url= " + webView.getUrl());
            // Check it again if the height of html fits this View. (After 300 millis)
            StringBuilder strWorkingJS = new StringBuilder();
            strWorkingJS.append("javascript:(function() {")
                    .append(jsCalContentHeight)
                    .append("setTimeout(calContentHeightFn, 300, document.body.clientHeight);")
                    .append("})();");
            webView.loadUrl(strWorkingJS.toString());
        }
    }

    /**
     * Needs a WebView; there is no null check here. It applies the stored scale first, and 300 ms
     * later the shared runnable fades the view in and re-measures the height once the new font has
     * taken effect.
     */
    public synchronized void initFontSize() {
        LogUtils.v(TAG, "enter initFontSize(), url= " + webView.getUrl()
                + ", anchor= " + anchor);
        currentFontScale = pdfTextModePreference.getInt(PREF_KEY_FONT_SIZE, DEFAULT_FONT_SCALE);
        webView.loadUrl("javascript:changeFontSize(" + currentFontScale + ");");

        // Check it again if the height of html fits this View. (After 300 millis)
        WebViewExtKt.postDelayedRun(webView, 300L, pdfTextModeWebViewPostRunnable);
    }

    /**
     * Starts from the persisted value rather than the field, adds 20 capped at 500 (100 becomes
     * 120), and saves with apply, which writes asynchronously. The page update then runs through
     * postRun and is followed by a height re-measure.
     */
    public void increaseFontSize() {
        LogUtils.v(TAG, "enter increaseFontSize()");
        currentFontScale = pdfTextModePreference.getInt(PREF_KEY_FONT_SIZE, DEFAULT_FONT_SCALE);
        currentFontScale = Math.min((currentFontScale + FONT_CHANGE_STEP), MAX_FONT_SCALE);
        SharedPreferences.Editor editor = pdfTextModePreference.edit();
        editor.putInt(PREF_KEY_FONT_SIZE, currentFontScale);
        editor.apply();
        WebViewExtKt.postRun(webView, webView -> {
            webView.loadUrl("javascript:changeFontSize(" + currentFontScale + ");");
            calContentHeight();
        });

    }

    /**
     * Mirror of increaseFontSize with a floor of 40: 100 becomes 80, and 50 becomes 40 rather than
     * 30.
     */
    public void decreaseFontSize() {
        currentFontScale = pdfTextModePreference.getInt(PREF_KEY_FONT_SIZE, DEFAULT_FONT_SCALE);
        currentFontScale = Math.max((currentFontScale - FONT_CHANGE_STEP), MIN_FONT_SCALE);
        SharedPreferences.Editor editor = pdfTextModePreference.edit();
        editor.putInt(PREF_KEY_FONT_SIZE, currentFontScale);
        editor.apply();
        WebViewExtKt.postRun(webView, webView -> {
            webView.loadUrl("javascript:changeFontSize(" + currentFontScale + ");");
            calContentHeight();
        });
    }

    /**
     * Applies the stored theme through the page's loadCssType, falling back to
     * PDFViewerActivity.THEME_DEFAULT, and tells the listener at once on the calling thread.
     */
    public synchronized void initTheme() {
        LogUtils.v(TAG, "enter initTheme()");
        int themeColor = pdfTextModePreference.getInt(PREF_KEY_THEME_COLOR, PDFViewerActivity.THEME_DEFAULT);
        webView.loadUrl("javascript:loadCssType(" + themeColor + ");");
        if (textModeEventListener != null) {
            textModeEventListener.onThemeChanged(themeColor);
        }
    }

    /**
     * Persists the color first, so the next initTheme on a new page uses it; the script and the
     * listener callback then run later through postRun.
     */
    public void applyTheme(int themeColor) {
        LogUtils.v(TAG, "enter applyTheme()");
        SharedPreferences.Editor editor = pdfTextModePreference.edit();
        editor.putInt(PREF_KEY_THEME_COLOR, themeColor);
        editor.apply();
        WebViewExtKt.postRun(webView, webView -> {
            webView.loadUrl("javascript:loadCssType(" + themeColor + ");");
            if (textModeEventListener != null) {
                textModeEventListener.onThemeChanged(themeColor);
            }
        });
    }

    /**
     * With the map empty, loadPage and onPageFinished report missing meta until readMeta runs
     * again.
     */
    public void clearMeta() {
        pageTextMapping.clear();
    }

    /**
     * Loading about:blank makes onPageFinished fire onPageCleared.
     */
    public void clearPage() {
        LogUtils.v(TAG, "enter clearPage()");
        webView.loadUrl("about:blank");
    }

    /**
     * Deletes both the default folder and the current folder; when setTextFolder was never called,
     * they are the same folder.
     */
    public void clearFiles() {
        LogUtils.v(TAG, "enter cleanFiles()");
        IOUtil.deleteFolder(defaultTextFolder);
        IOUtil.deleteFolder(textFolder);
    }

    /**
     * Deletes the extracted text, clears the mapping and destroys the WebView. Because webView
     * becomes null, the methods guarded by a null check do nothing afterwards.
     */
    public void destroy() {
        LogUtils.v(TAG, "enter destroy()");
        clearFiles();
        pageTextMapping.clear();
        if (webView != null) {
            UtilTools.clearWebViewCache(webView.getContext(), webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Fades the WebView in from transparent over 600 ms with deceleration, then re-measures the
     * content height.
     */
    private class PdfTextModeWebViewPostRunnable implements WebViewPostRunnable {

        @Override
        public void run(WebView webView) {
            final int animationDuration = 600;
            webView.setAlpha(0);
            webView.setVisibility(View.VISIBLE);
            webView.animate()
                    .alpha(1.0f)
                    .setDuration(animationDuration)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            calContentHeight();
        }
    }

    /**
     * Sends every request to the asset loader; requests outside its path handler get null and load
     * the normal way.
     */
    private class MyWebViewClient extends WebViewClient {

        private WebViewAssetLoader assetLoader;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public MyWebViewClient(WebViewAssetLoader assetLoader) {
            this.assetLoader = assetLoader;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return assetLoader.shouldInterceptRequest(request.getUrl());
        }

        /**
         * Always returns true, so the WebView never navigates by itself. Web links open through
         * ACTION_VIEW, and other schemes are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // Web links open in an external app; no navigation happens inside this WebView.
            if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                view.getContext().startActivity(intent);
            }
            return true;
        }

        /**
         * about:blank means the page was cleared, and an empty map means meta is missing. Any
         * other real page gets its theme and then its font size, which schedules the fade-in,
         * before onPageLoaded fires.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.v(TAG, "enter onPageFinished(), url= " + url);
            if ("about:blank".equals(url)) {
                if (textModeEventListener != null) {
                    textModeEventListener.onPageCleared();
                }
            } else if (pageTextMapping.isEmpty()) {
                if (textModeEventListener != null) {
                    textModeEventListener.onMetaMissing();
                }
            } else if (!(url.startsWith("about:") || url.startsWith("javascript:"))) {
                initTheme();
                initFontSize();
                if (textModeEventListener != null) {
                    textModeEventListener.onPageLoaded();
                }

            }
        }
    }

    /**
     * The progress bar is shown on every progress update and hidden when progress reaches 100.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sends page console output to the app log; returning false keeps the WebView's default
         * console handling.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            super.onConsoleMessage(consoleMessage);
            String log = consoleMessage.message();
            LogUtils.v(TAG, "console -> " + log);
            return false;
        }

        /**
         * Uses an app drawable as the video poster when the default one is null.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (super.getDefaultVideoPoster() == null && webView != null) {
                return BitmapFactory.decodeResource(webView.getContext().getResources(), R.drawable.icon_control_player_noti);
            }
            return super.getDefaultVideoPoster();
        }

    }

    /**
     * Expects a path containing '#': everything from the last '#' is dropped before the existence
     * check, so ".../p3.html#p3" checks ".../p3.html".
     */
    private boolean isFileUriExist(String filePath) {
        String work = filePath.substring(0, filePath.lastIndexOf("#"));
        File file = new File(work);
        return file.exists();
    }

    /**
     * Returns the meta file directly in the folder if it exists. Otherwise it recurses into each
     * subdirectory and returns the file from the last recursion result if that file exists, or
     * null.
     */
    private File findMetaFile(File textFolder) {
        File metaFile = new File(textFolder, META_FILENAME);
        if (metaFile.exists()) {
            return metaFile;
        }
        File[] flist = textFolder.listFiles();
        if (flist != null) {
            for (File f : flist) {
                if (f.isDirectory()) {
                    metaFile = findMetaFile(f);
                }
            }
        }
        if (metaFile != null && metaFile.exists()) {
            return metaFile;
        }
        return null;
    }

    public void markHighlight(int pageNumber, String text, String color) {
        try {
            if (webView != null && !TextUtils.isEmpty(text)) {
                WebViewExtKt.postRun(webView, view -> {
                    // 排除用 & 跟 www. 會查詢不到
                    if (!text.equals("&") && !text.contains("www.")) {
                        Log.d("searchWordsIndex", "searchWordsIndex = "  + searchWordsIndex);
                        Log.d("searchWordsIndex", "text = "  + text);

                        lastSearchWordIndex = searchWordsIndex;  // 查詢的字串目前索引位置

                        String workingJS = getJavaScriptMarkHighlight(text.trim(), searchWordsIndex, color);
                        webView.loadUrl(workingJS);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is stored asynchronously in mHTMLInnerString by the bridge, after the current
     * highlight has been unwrapped.
     */
    public void getHTMLInner() {
        try {
            if (webView != null) {
                WebViewExtKt.postRun(webView, webView -> {
                    webView.loadUrl(getJSInnerHTMLString());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除 highlight js
    public String getJSInnerHTMLString() {
        // Only the first MyAppHighlight span is unwrapped: its first child is moved before the
        // span and the span is removed, so the container HTML is reported without that highlight.
        StringBuilder javascriptStr = new StringBuilder();
        javascriptStr.append("javascript:(function(){")
                .append("var div = document.getElementById('container');")
                .append("var span = div.getElementsByClassName('MyAppHighlight')[0];")
                .append("if(span != null){")
                .append("var text = span.removeChild(span.firstChild);")
                .append("span.parentNode.insertBefore(text,span);")
                .append("span.parentNode.removeChild(span);")
                .append("}")
                .append("var innerHTML = div.innerHTML;")
                .append("JSInterface.getInnerHTML(innerHTML);")
                .append("})();");
        return javascriptStr.toString();
    }

    // 清除 Highlight
    public void removeHighlight() {
        try {
            WebViewExtKt.postRun(webView, view -> {
                String javaScriptRemoveHighlight = getJSRemoveHighlight();
                webView.loadUrl(javaScriptRemoveHighlight);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除 highlight js
    public String getJSRemoveHighlight() {
        // The same unwrap as getJSInnerHTMLString, without reporting anything back.
        StringBuilder javascriptStr = new StringBuilder();
        javascriptStr.append("javascript:(function(){")
                .append("var div = document.getElementById('container');")
                .append("var span = div.getElementsByClassName('MyAppHighlight')[0];")
                .append("if(span != null){")
                .append("var text = span.removeChild(span.firstChild);")
                .append("span.parentNode.insertBefore(text,span);")
                .append("span.parentNode.removeChild(span);")
                .append("}")
                .append("})();");
        return javascriptStr.toString();
    }

    // 設定搜尋字串
    private String getJavaScriptMarkHighlight(String text, int startNodeIndex, String color) {
        // escape the search text so it stays inside the single-quoted JS string literal
        String escapedText = text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Clears the old highlight, collects every text node in the container in document order,
        // and searches from startNodeIndex. If nothing matches, it wraps to 0 and searches again.
        // For example, with start 7 and a match only in node 3, the second pass finds node 3 and
        // saveSpeakingIndex(3) is reported.
        StringBuilder javascriptStr = new StringBuilder();
        javascriptStr.append("javascript:(function(){")
                .append("var mText = ").append("'").append(escapedText).append("';")
                .append("var canBeFinded = false;")
                .append("var textNodeIndex = ").append(startNodeIndex).append(";")
                .append("var div = document.getElementById('container');")
                .append("var span = div.getElementsByClassName('MyAppHighlight')[0];")
                .append("if(span != null){")
                .append("var text = span.removeChild(span.firstChild);")
                .append("span.parentNode.insertBefore(text,span);")
                .append("span.parentNode.removeChild(span);")
                .append("}")
                .append("var textNodeList = [];")
                .append("var treeWalker = document.createTreeWalker(div,NodeFilter.SHOW_TEXT,{ acceptNode: function(node) { return NodeFilter.FILTER_ACCEPT; } },false);")
                .append("while(treeWalker.nextNode()) {textNodeList.push(treeWalker.currentNode);}")
                .append(addSpan(escapedText, color))
                .append("if(!canBeFinded) {textNodeIndex = 0;")
                .append(addSpan(escapedText, color))
                .append("}")
                .append("JSInterface.saveSpeakingIndex(textNodeIndex);")
                .append("})();");
        return javascriptStr.toString();

    }

    /**
     * Emits a JS loop that finds the first text node, from textNodeIndex onward, containing the
     * whole text and wraps the first occurrence in a colored MyAppHighlight span. Text spread over
     * two nodes is never matched. The caller passes text that has already been escaped.
     */
    private String addSpan(String text, String color) {
        StringBuilder javascriptStr = new StringBuilder();
        javascriptStr
                .append("var offset = -1;")
                .append("canBeFinded = false;")
                .append("var text = ").append("'").append(text).append("';")
                .append("for(var i=textNodeIndex; i<textNodeList.length; i++) {")
                .append("var textNode = textNodeList[i];")
                .append("offset = textNode.textContent.indexOf(text);")
                .append("if( offset > -1) {")
                .append("textNodeIndex = i;")
                .append("var range = document.createRange();")
                .append("range.setStart(textNode, offset);")
                .append("range.setEnd(textNode, offset + text.length);")
                .append("var span = document.createElement('span');")
                .append("span.setAttribute('class', 'MyAppHighlight');")
                .append("span.setAttribute('style', 'background-color:' + '").append(color).append("');")
                .append("range.surroundContents(span);")
                .append("range.detach();")
                .append("canBeFinded = true;")
                .append("break;")
                .append("}")
                .append("}");
        return javascriptStr.toString();
    }

    // 自動滑動 WebView
    public void autoScrollWebView() {
        try {
            WebViewExtKt.postRun(webView, webView -> {
                String javaScriptHighlightPosition = getHighlightPosition();
                webView.loadUrl(javaScriptHighlightPosition);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // js: 找出自動滾動的位置
    private String getHighlightPosition() {
        // offsetTop is measured from the nearest positioned ancestor, so the walk up the tree adds
        // the offsetTop of an enclosing TABLE or BLOCKQUOTE and stops at a DIV. For example, a
        // span at 40 inside a table at 900 reports 940.
        StringBuilder javascriptStr = new StringBuilder();
        javascriptStr
                .append("javascript:(function(){")
                .append("var target = document.querySelector('.MyAppHighlight');")
                .append("var subTop = target.offsetTop;")
                .append("var top = 0;")
                .append("while (target) {")
                .append("target = target.parentNode;")
                .append("if (target.tagName == 'DIV') {")
                .append("top = 0;")
                .append("break;")
                .append("} else if(target.tagName == 'TABLE' || target.tagName == 'BLOCKQUOTE') {")
                .append("top = target.offsetTop;")
                .append("break;")
                .append("};")
                .append("};")
                .append("top = top + subTop;")
                .append("JSInterface.scrollHighlightPos(top);")
                .append("})();");
        return javascriptStr.toString();
    }

    /**
     * Holds the WebView and listener weakly so the bridge does not keep them alive. Bridge methods
     * run on a WebView background thread, which is why the UI work is posted through postRun.
     */
    private static class JSInterface {

        private WeakReference<WebView> weakRefWebView;
        private WeakReference<TextModeEventListener> weakRefTextModeEventListener;

        public JSInterface(WebView webView) {
            weakRefWebView = new WeakReference<>(webView);
        }

        public void setTextModeEventListener(TextModeEventListener textModeEventListener) {
            weakRefTextModeEventListener = new WeakReference<>(textModeEventListener);
        }

        @JavascriptInterface
        public void reportContentHeight(float contentHeight) {
            WebViewExtKt.postRun(weakRefWebView.get(), webView -> {
                float densityMultiplier = webView.getResources().getDisplayMetrics().density;
                int contentHeightPx = (int) (contentHeight * densityMultiplier);

                RelativeLayout.LayoutParams webViewlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeightPx);
                webView.setLayoutParams(webViewlayoutParams);
                webView.requestLayout();
            });
        }

        @JavascriptInterface
        public void getInnerHTML(String innerHTML) {
            mHTMLInnerString = innerHTML;
        }

        @JavascriptInterface
        public void saveSpeakingIndex(int index) {
            if (index != -1) {
                searchWordsIndex = index;  // 取的 查詢的字串目前索引位置
            } else {
                searchWordsIndex = 0;  // 當index為-1時，要從起始位置搜尋
            }
        }

        @JavascriptInterface
        public void reportScrollYPos(int value) {
            TextModeEventListener textModeEventListener = weakRefTextModeEventListener.get();

            WebViewExtKt.postRun(weakRefWebView.get(), webView -> {
                smoothScrollWebView(webView, value);
                if (textModeEventListener != null) {
                    textModeEventListener.onAnchorScrolled();
                }
            });
        }

        /**
         * Multiplying by densityDpi / 160 converts CSS pixels to device pixels with integer
         * division, and 300 px are subtracted so the target sits below the top edge. For example,
         * 940 at 440 dpi gives 2585, and the animation runs to 2285.
         */
        private void smoothScrollWebView(WebView webView, int value) {
            Context context = webView.getContext();
            int newObjectYDip = value * context.getResources().getDisplayMetrics().densityDpi / 160;
            ObjectAnimator animation = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), newObjectYDip - 300);
            animation.setDuration(500).start();
        }

        @JavascriptInterface
        public void scrollHighlightPos(int value) {
            WebViewExtKt.postRun(weakRefWebView.get(), webView -> smoothScrollWebView(webView, value));
        }

        @JavascriptInterface
        public void getTextByTouchPoint(String text) {
            TextModeEventListener textModeEventListener = weakRefTextModeEventListener.get();
            if (textModeEventListener != null && !TextUtils.isEmpty(text)) {
                textModeEventListener.onSpeakByTouchPoint(text);
            }
        }

        @JavascriptInterface
        public void getTextFromViewPort(String text) {
            TextModeEventListener textModeEventListener = weakRefTextModeEventListener.get();
            if (textModeEventListener != null) {
                textModeEventListener.onSpeakFromViewPort(text);
            }
        }

        @JavascriptInterface
        public void getTextFromBeginBlock(String text) {
            TextModeEventListener textModeEventListener = weakRefTextModeEventListener.get();
            if (textModeEventListener != null) {
                textModeEventListener.onSpeakFromBeginBlock(text);
            }
        }

        @JavascriptInterface
        public void isWebViewScrollable(boolean isScrollable) {
            isWebViewScrollable = isScrollable;
            TextModeEventListener textModeEventListener = weakRefTextModeEventListener.get();
            if (textModeEventListener != null) {
                textModeEventListener.isWebViewScrollable(isScrollable);
            }
        }
    }

    /**
     * Callbacks for meta, page, gesture, theme and speech events. The speech and scrollability
     * callbacks arrive on the bridge thread; most of the others are called on the thread that
     * drives the helper or the WebView.
     */
    public interface TextModeEventListener {
        void onMetaMissing();
        void onMetaParsed();
        void onMetaParsingError();
        void onPageCleared();
        void onPageBeingChanged();
        void onPageHasNoText();
        void onPageLoaded();
        void onPageTouched(MotionEvent event);
        void onPageScaling();
        void onAnchorScrolled();
        void onThemeChanged(int themeColor);
        void onSpeakByTouchPoint(String text);
        void onSpeakFromViewPort(String text);
        void onSpeakFromBeginBlock(String text);
        void isWebViewScrollable(boolean isScrollable);
    }

    /**
     * Serializable page bean holding a text URL and a chapter name.
     */
    public class PDFTextPageMeta implements Serializable {
        private String url;
        private String chapter;
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public String getChapter() {
            return chapter;
        }
        public void setChapter(String chapter) {
            this.chapter = chapter;
        }
    }

    /**
     * These gestures do nothing here; the touch listener ignores the detector's return value in
     * any case.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Both values are clamped to 40..500 and rounded up. The old value uses the last applied
        // scale, and the new one uses the accumulated scale times this event's factor. For
        // example, with 100, an accumulated 1.02 and a factor 1.02, the working scale is 1.0404,
        // giving 105 against 100.
        final int oldFontScale = (int) Math.min(MAX_FONT_SCALE, Math.ceil(Math.max(currentFontScale * currentScale, MIN_FONT_SCALE)));
        LogUtils.v(TAG, "onScale(), factor= " + detector.getScaleFactor());
        float workingScale = tmpScale * detector.getScaleFactor();
        final int newFontScale = (int) Math.min(MAX_FONT_SCALE, Math.ceil(Math.max(currentFontScale * workingScale, MIN_FONT_SCALE)));
        // When both values sit at the same bound, tmpScale is left unchanged, so pinching past a
        // limit does not build up scale that would have to be undone.
        if (oldFontScale >= MAX_FONT_SCALE && newFontScale >= MAX_FONT_SCALE || (oldFontScale <= MIN_FONT_SCALE && newFontScale <= MIN_FONT_SCALE)) {
            // no need to change
            return true;
        }
        tmpScale = workingScale;
        // Changes under 5 only accumulate in tmpScale. For example, 104 against 100 waits, while
        // 105 is applied and becomes currentScale.
        if (Math.abs(newFontScale - oldFontScale) < 5) {
            // make it a little slower
            return true;
        }
        currentScale = tmpScale;
        WebViewExtKt.postRun(webView, webView -> {
            webView.loadUrl("javascript:changeFontSize(" + newFontScale + ");");
            calContentHeight();
        });
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        tmpScale = 1.0f;
        currentScale = 1.0f;
        isScaling = true;
        if (textModeEventListener != null) {
            textModeEventListener.onPageScaling();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Commits only the last applied scale, so a leftover change under 5 is dropped. For
        // example, 100 × 1.05 gives 105. The value is saved, the scale state is reset, the height
        // is re-measured and the handler is notified.
        currentFontScale = (int) Math.min(MAX_FONT_SCALE, Math.ceil(Math.max(currentFontScale * currentScale, MIN_FONT_SCALE)));
        SharedPreferences.Editor editor = pdfTextModePreference.edit();
        editor.putInt(PREF_KEY_FONT_SIZE, currentFontScale);
        editor.apply();
        tmpScale = 1.0f;
        currentScale = 1.0f;
        isScaling = false;
        WebViewExtKt.postRun(webView, webView -> {
            calContentHeight();
        });

        if (updFontSizeScaleHandler != null) {
            Message message = new Message();
            updFontSizeScaleHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (textModeEventListener != null) {
            textModeEventListener.onPageTouched(event);
            return true;
        }
        return false;
    }

    /**
     * x and y are page coordinates for caretRangeFromPoint. The text runs from the start of the
     * sentence around the touch point to the end of the container and is sent as HTML. The
     * backward scan stops at a sentence punctuation character, so the text begins with that
     * character, or at offset 0 if none is found; a caret outside a text node yields -1.
     */
    public void getTouchPosition(float x, float y) {
        StringBuilder javaScript = new StringBuilder();
        javaScript.append("javascript:")
                .append("var touchHandler = function () {")
                .append("var div = document.getElementById('container');")
                .append("var endOffset = div.childNodes.length;")
                .append("var range = document.createRange();")
                .append("var touchWordRange_ = document.createRange();")
                .append("var caretStart = document.caretRangeFromPoint(").append(x).append(",").append(y).append(");")
                .append("var caretStartOffSet = findStartOfSentence(caretStart);")
                .append("range.setStart(caretStart.startContainer, caretStartOffSet);")
                .append("range.setEnd(div, endOffset);")
                .append("touchWordRange_.setStart(caretStart.startContainer, caretStart.startOffset);")
                .append("touchWordRange_.setEnd(caretStart.startContainer, caretStart.startOffset+1);")
                .append("var text = getInnerHTMLOfDocumentFragment(document,range.cloneContents());")
                .append("var getSelectText = touchWordRange_.toString();")
                .append("if(getSelectText.trim().length == 0) { text = \"\"; }")
                .append("JSInterface.getTextByTouchPoint(text);")
                .append("};")

                .append("var findStartOfSentence = function (caret) {")
                .append("if (caret.startContainer.nodeType != Node.TEXT_NODE) {")
                .append("return -1;")
                .append("};")
                .append("var regExp = /[\\.!\\?:！？，。…：]+/g;")
                .append("var text = caret.startContainer.textContent;")
                .append("var sentenceStart = \"\";")
                .append("var offsetStart = 0;")
                .append("for (var i=caret.startOffset; i>=0; i--) {")
                .append("var isSymbolChar = regExp.test(text.substr(i, 1));")
                .append("if (isSymbolChar) {")
                .append("offsetStart = i;")
                .append("break;")
                .append("};")
                .append("};")
                .append("return offsetStart;")
                .append("};")

                .append("var getInnerHTMLOfDocumentFragment = function (parentDocument, fragment) {")
                .append("var tmp = parentDocument.createElement('tmpElementContainer');")
                .append("tmp.appendChild(fragment);")
                .append("var innerHTML = tmp.innerHTML;")
                .append("return innerHTML;")
                .append("};")

                .append("touchHandler();");

        webView.loadUrl(javaScript.toString());
    }

    /**
     * The committed scale; it does not include a pinch that is still in progress.
     */
    public int getCurrentFontScale() {
        return this.currentFontScale;
    }

    /**
     * Includes the leading '#', as split by loadPage; it is null until a page with an anchor has
     * been loaded.
     */
    public String getAnchor() {
        return this.anchor;
    }

}
