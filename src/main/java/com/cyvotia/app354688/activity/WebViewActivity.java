/*
 * Shows one feed entry found by the intent's url and entry_url extras. YouTube watch links go to
 * an external viewer and geo-only entries to the map screen, both with request code 9000 so this
 * screen finishes when they return; otherwise it builds an HTML page from main.css, the module's
 * CSS and JS snippets, a themed header, media buttons and the linkified content, and loads it into
 * the WebView. The buttons use custom schemes caught by a UrlOverrideClient built from audio,
 * video, map and link handlers. The audio bar's flag, player and seek bar are shared with the
 * package's audio callbacks and the message handler.
 */
package com.cyvotia.app354688.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.config.ModuleConfig;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.Feeds;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.lifecycle.AdComponent;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.media.audio.AudioController;
import com.cyvotia.app354688.url.IntentLauncher;
import com.cyvotia.app354688.url.UrlOverrideClient;
import com.cyvotia.app354688.util.DateFormats;
import com.cyvotia.app354688.util.DialogUtils;
import com.cyvotia.app354688.util.StreamUtils;
import com.cyvotia.app354688.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private final Feeds feedRepository = new Feeds();

    private String feedUrl;
    private String entryUrl;
    private IntentLauncher linkResolver;
    AudioController audioPlayer;
    Entity entry;

    View adView;
    /**
     * Shared with RevealPlayerTask and showAudioBar; guards the bar's slide animations so each
     * runs once per change.
     */
    boolean audioBarVisible = false;
    boolean seekBarDragging = false;

    /**
     * Null until setupAudioPlayer runs, which happens only for entries with playable audio.
     */
    SeekBar audioSeekBar = null;

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Any exception during setup is reported and the activity returns to main.
        try {
            setContentView(R.layout.feed_web_view);

            // Started with this activity before the feed, config and ad lookups below.
            ModuleRegistry.getInstance().start(this);

            webView = (WebView) findViewById(R.id.feed_entry_webview);
            linkResolver = new IntentLauncher();

            final WebSettings settings = webView.getSettings();
            // JavaScript must be on for the module JS snippet appended to the page to run.
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setGeolocationEnabled(true);

            // url names the feed and entry_url the entry within it; both come from the intent
            // extras.
            feedUrl = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            LoggerComponent.getLogger().info("Loading entry for URL " + entryUrl);

            final Feed feed = ModuleRegistry.getInstance().getFeed().getFeedService().findFeed(feedUrl);

            // Without a feed URL or a matching entry the activity returns to main.
            if (feedUrl != null) {
                // The entity lookup uses the feed's stored URL together with the entry URL.
                this.entry = ModuleRegistry.getInstance().getFeed().getFeedService().findEntity(feed.getUrl(), entryUrl);
                if (entry != null) {
                    String body = null;

                    boolean showHtml = true;
                    // Matching is case-insensitive because the link is lowercased first; such
                    // entries never render HTML, even when no intent is built.
                    if (!StringUtils.isNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                        final Intent intent = IntentLauncher.createViewIntent(WebViewActivity.this, entry.getLink());
                        if (intent != null) {
                            // Request code 9000 makes onActivityResult finish this screen when the
                            // viewer returns.
                            startActivityForResult(intent, 9000);
                        }
                        showHtml = false;
                    }
                    // Entries with a latitude but no content open the map directly.
                    if (showHtml && !StringUtils.isNullString(entry.getGeoPointLat()) && StringUtils.isNullString(entry.getContent())) {
                        final Intent intent = new Intent(WebViewActivity.this, MapViewActivity.class);
                        intent.putExtra("lat", entry.getGeoPointLat());
                        intent.putExtra("long", entry.getGeoPointLong());
                        intent.putExtra("caption", entry.getTitle());
                        startActivityForResult(intent, 9000);
                        showHtml = false;
                    }

                    if (showHtml) {
                        if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
                            // Only entries with playable audio get an audio bar.
                            setupAudioPlayer(entryUrl);
                        }

                        StringBuilder sb = new StringBuilder();
                        sb.append("<style>");
                        // Title, author and date share the theme's row title color and differ only
                        // in size.
                        sb.append("#cyvotia-header-title {font-size:16pt;color:" + ModuleRegistry.getInstance().getConfig().getConfig().getTheme().getRowTitleColorRgb() + "}");
                        sb.append("#cyvotia-header-author {font-size:12pt;color:" + ModuleRegistry.getInstance().getConfig().getConfig().getTheme().getRowTitleColorRgb() + "}");
                        sb.append("#cyvotia-header-date {font-size:10pt;color:" + ModuleRegistry.getInstance().getConfig().getConfig().getTheme().getRowTitleColorRgb() + "}");
                        sb.append("</style>");

                        if (!StringUtils.isNullString(entry.getTitle())) {
                            // Title and author are HTML-encoded so markup in them shows as text;
                            // the content below is inserted as HTML.
                            sb.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
                        }
                        if (!StringUtils.isNullString(entry.getAuthorName())) {
                            sb.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
                        }

                        if (entry.getPubdate() != null) {
                            sb.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
                        }

                        if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
                            // These anchors use custom schemes, so taps reach the WebViewClient
                            // set below instead of loading a page; the part after the scheme
                            // carries no data.
                            sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='")
                                    .append("UIButton UIButton-audio'>")
                                    .append("<span>")
                                    .append(getString(R.string.button_audio))
                                    .append("</span>")
                                    .append("</a>");
                        }
                        if (!StringUtils.isNullString(entry.getPlayableVideoUrl())) {
                            sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='")
                                    .append("UIButton UIButton-video")
                                    .append("'>")
                                    .append("<span>")
                                    .append(getString(R.string.button_video))
                                    .append("</span>")
                                    .append("</a>");
                        }
                        if (!StringUtils.isNullString(entry.getGeoPointLat())) {
                            sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='")
                                    .append("UIButton UIButton-geo")
                                    .append("'>")
                                    .append("<span>")
                                    .append(getString(R.string.button_map))
                                    .append("</span>")
                                    .append("</a>");
                        }

                        // Newlines become spaces before linkifying; the span offsets below refer
                        // to this string.
                        String content = entry.getContent().replaceAll("\n", " ");
                        // convert any text links to html links, leaving the markup, and the text inside
                        // tags, links, scripts and styles, as it is
                        SpannableString ss = new SpannableString(content);
                        // addLinks returns false when nothing link-like is found, and the content
                        // is then used unchanged.
                        if (Linkify.addLinks(ss, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
                            StringBuilder linked = new StringBuilder(content);
                            URLSpan[] links = ss.getSpans(0, ss.length(), URLSpan.class);
                            // from the last link back, so the earlier offsets still hold
                            for (int i = links.length - 1; i >= 0; i--) {
                                int start = ss.getSpanStart(links[i]);
                                int end = ss.getSpanEnd(links[i]);
                                // Skips a match when the text after it reaches a '>' before any
                                // '<', or when its next tag closes an a, script or style element,
                                // meaning the match sits inside a tag, link text, script or style.
                                // An address in an href attribute is followed by a quote and '>'
                                // and is skipped; a bare address in plain text with no tag after
                                // it is wrapped.
                                if (!content.substring(end).matches("(?is)[^<]*(>|</(a|script|style)>).*")) {
                                    // The closing tag is inserted first, at the larger offset, so
                                    // start still points at the same character.
                                    linked.insert(end, "</a>").insert(start, "<a href=\"" + links[i].getURL() + "\">");
                                }
                            }
                            content = linked.toString();
                        }
                        // body now holds the styled header, media buttons and linked content; page
                        // wraps it next.
                        body = sb.append(content).toString();

                        StringBuilder page = new StringBuilder();

                        InputStream css = null;

                        // The WebViewClient is only installed when main.css was read; an
                        // IOException skips both.
                        try {
                            css = getAssets().open("main.css");
                            String contents = StreamUtils.readString(css);
                            page.append("<style>");
                            page.append(contents);
                            page.append("</style>");

                            WebViewAudioPlayCallback linkAudioCallback = new WebViewAudioPlayCallback(this);
                            OpenVideoListener videoClient = new OpenVideoListener(this, this, entry);
                            MapLaunchListener mapClient = new MapLaunchListener(this, this, entry);
                            WebViewLinkHandler linkClient = new WebViewLinkHandler(this);
                            // One client combining the audio, video, map and general link handlers
                            // for taps in the page.
                            UrlOverrideClient mainClient = new UrlOverrideClient(linkAudioCallback, videoClient, mapClient, linkClient);

                            webView.setWebViewClient(mainClient);
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                        } finally {
                            // The stream is closed even when reading fails.
                            if (css != null) {
                                try {
                                    css.close();
                                } catch (IOException e) {
                                    ErrorReporter.report(e);
                                }
                            }
                        }

                        // Per-module settings are keyed by the feed URL; their raw CSS and JS
                        // snippets go after main.css and before the body.
                        ModuleConfig vc = (ModuleConfig) ModuleRegistry.getInstance().getConfig().getConfig().getModules().get(feedUrl);
                        if (vc != null) {
                            if (!StringUtils.isBlank(vc.getCssSnippet())) {
                                page.append(vc.getCssSnippet());
                            }
                            if (!StringUtils.isBlank(vc.getJsSnippet())) {
                                page.append(vc.getJsSnippet());
                            }
                        }

                        // Final order: main.css, module CSS and JS, then the body.
                        page.append(body);
                        body = page.toString();
                        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.web_ad_marker);
                        // Ads are created only when enabled; the loader receives the ad marker
                        // layout.
                        if (ModuleRegistry.getInstance().getAd().areAdsEnabled()) {
                            adView = ModuleRegistry.getInstance().getAd().createView(this);
                            final WebViewAddBarCallback loader = new WebViewAddBarCallback(this, adLayout);
                            ModuleRegistry.getInstance().getAd().show(adView, loader);
                        }

                        // The feed's base URL lets relative links and images in the content
                        // resolve against the feed site.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), body, "text/html", "utf-8", null);
                    }
                } else {
                    returnToMain();
                }
            } else {
                returnToMain();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            returnToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a section extra, Back goes to the main screen rather than the previous activity.
        final String section = getIntent().getExtras().getString("section");
        if (StringUtils.isBlank(section)) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToMain() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0); //disable default action for seamless transition
        startActivity(i);
        // Finishing removes this screen, so Back from main does not return to it.
        finish();
    }

    final void hideAudioBar() {
        // Only acts while the bar is shown, so repeated calls neither re-animate nor stop tracking
        // twice; onDestroy calls it before the player is released.
        if (audioBarVisible) {
            final View audioCtrl = findViewById(R.id.audio_player);
            final Animation an = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            an.setAnimationListener(new HideViewOnAnimationEnd(this, audioCtrl));
            an.setFillAfter(true);
            // Fill-after holds the slid-up position; the end listener receives the bar view.
            audioCtrl.startAnimation(an);
            audioBarVisible = false;
            audioPlayer.stopTracking();
        }
    }

    /**
     * Shows the audio bar, when hidden, and tracks playback into it again.
     */
    static void showAudioBar(final WebViewActivity activity) {
        if (!activity.audioBarVisible) {
            final View audioCtrl = activity.findViewById(R.id.audio_player);
            // Unlike RevealPlayerTask, this does not check playback or raise the bar above its
            // siblings.
            audioCtrl.setVisibility(View.VISIBLE);
            final Animation an = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            an.setFillAfter(true);
            audioCtrl.startAnimation(an);
            activity.audioBarVisible = true;
            activity.audioPlayer.startTracking();
        }
    }

    private boolean setupAudioPlayer(final String entryUrl) {
        boolean audioAttached = false;
        try {
            audioPlayer = new AudioController();
            final View audioCtrl = findViewById(R.id.audio_player);
            final ImageView audioPlay = (ImageView) audioCtrl.findViewById(R.id.audiobar_play);
            final ImageView audioPause = (ImageView) audioCtrl.findViewById(R.id.audiobar_pause);
            final ImageView audioClose = (ImageView) audioCtrl.findViewById(R.id.audiobar_close);
            final ProgressBar audioProgress = (ProgressBar) audioCtrl.findViewById(R.id.audiobar_spinner);
            audioSeekBar = (SeekBar) audioCtrl.findViewById(R.id.audiobar_progress);

            // Spinner first, play and pause hidden, until the tasks run by the audio callback
            // switch them.
            audioProgress.setVisibility(View.VISIBLE);
            audioPlay.setVisibility(View.GONE);
            audioPause.setVisibility(View.GONE);

            // Connects with the feed URL, entry title, entry URL and audio URL, and hands the
            // bar's views to the callback.
            audioPlayer.connect(WebViewActivity.this, feedUrl, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), new WebViewAudioCallback(this, audioProgress, audioPlay, audioPause));

            audioSeekBar.setOnSeekBarChangeListener(new WebViewSeekBarListener(this));
            audioPlay.setOnClickListener(new WebViewAudioPlayClickListener(this));
            audioPause.setOnClickListener(new WebViewAudioPauseClickListener(this));
            audioClose.setOnClickListener(new WebViewAudioCloseClickListener(this));

            // Reached only when every step succeeded; any exception is reported and false
            // returned.
            audioAttached = true;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return audioAttached;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);

        // onOptionsItemSelected dereferences entry, so with no entry or link the first two items,
        // by position, are disabled.
        if (entry == null || StringUtils.isNullString(entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Share text is built from the entry title, entry URL and the app's display name via
            // the share_content format.
            case R.id.mnu_share: {
                final String appName = ModuleRegistry.getInstance().getConfig().getConfig().getDisplayName();
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                intent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appName));
                intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                startActivity(Intent.createChooser(intent, "Share"));
                result = true;
                break;
            }
            case R.id.mnu_link:
                // Falls back to an error dialog that includes the URL when no view intent could be
                // launched.
                if (IntentLauncher.launchViewIntent(this, entry.getUrl())) {
                    result = true;
                } else {
                    DialogUtils.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                }
                break;
        }
        // false for any other item, leaving it unhandled.
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9000 is the request code of the external viewer and map launches; returning from either
        // closes this screen.
        if (requestCode == 9000) finish();
    }

    @Override
    protected void onDestroy() {
        // Order matters: the bar is hidden while audioPlayer is still set, since hideAudioBar
        // calls stopTracking on it.
        hideAudioBar();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (adView != null) {
            AdComponent.destroyView(adView);
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {
        // 10001 carries playback progress and 10002 buffer progress, both in the progress int; the
        // seek bar is null when the entry has no audio.
        switch (msg.what) {
            case 10001:
                if (audioSeekBar != null) {
                    audioSeekBar.setProgress(msg.getData().getInt("progress"));
                }
                break;
            case 10002:
                LoggerComponent.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    audioSeekBar.setSecondaryProgress(msg.getData().getInt("progress"));
                }
                break;
        }
    }
}
