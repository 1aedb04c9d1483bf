package org.noear.siteder.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import data.json.JsonNode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.noear.siteder.AppInfo;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.models.BookInfo;
import org.noear.siteder.model.Site;
import org.noear.siteder.utils.ClipboardHelper;
import org.noear.siteder.utils.FileLogger;
import org.noear.siteder.utils.QueryParser;
import org.noear.siteder.utils.ResUtils;
import org.noear.siteder.utils.ThreadUtil;
import org.noear.siteder.controller.fragment.HistoryViewBinder;
import org.noear.siteder.controller.fragment.LikedFragment;
import org.noear.siteder.controller.web.WebFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.SourceApi;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;

public class HomeNavigationActivity extends BaseActivity {
    View frameLayout;

    private boolean handleIntent(Intent intent) {
        if (intent != null) {
            int cmd = intent.getIntExtra("cmd", 0);
            String data;

            if (cmd > 0) {
                data = intent.getStringExtra("data");
                if (cmd == 1) {
                    ActionResult source = SourceApi.findSource(data);
                    if (source != null) {
                        Navigator.openSource(this, data, source.dtype);
                        return true;
                    }
                } else if (cmd == 2) {
                    JsonNode map = JsonNode.load(data);
                    Site site = new Site();
                    site.url = map.get("url").getString();
                    site.name = map.get("name").getString();
                    site.logo = map.get("logo").getString();
                    site.dtype = map.get("dtype").getInt();

                    Navigator.openSite(this, site, site.dtype);
                    return true;
                } else if (cmd == 101) {
                    Navigator.showFragment(this, new LikedFragment());
                    return true;
                } else if (cmd == 102) {
                    Navigator.showFragment(this, new HistoryViewBinder());
                    return true;
                }
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String scheme = uri.getScheme();

                    if (scheme.equals("sited") && "data".equals(uri.getHost())) {
                        Navigator.openSited(this, QueryParser.parse(uri.getEncodedQuery()));
                        return true;
                    }

                    if (scheme.equals("file")) {
                        if (uri.toString().indexOf(".sited") < 0) {
                            DialogHelper.showToast(R.string.hint_addin_no_verify);
                        } else {
                            try {
                                InputStream is = getContentResolver().openInputStream(uri);
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

                                String jsonSource = ClipboardHelper.readText(bufferedReader);

                                ActionResult temp = SourceApi.registerSource(jsonSource, null);

                                if (temp != null) {
                                    HistoryDao.addSource(temp, jsonSource, true);
                                    DialogHelper.showToast(R.string.state_install);

                                    ThreadUtil.runDelayed(10, () -> {
                                        Navigator.openSource(HomeNavigationActivity.this, temp.url, temp.dtype);
                                    });
                                    return true;
                                } else {
                                    DialogHelper.showToast(R.string.hint_addin_error_format);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                DialogHelper.showToast(R.string.hint_addin_error_format);
                            }
                        }
                    }
                }
            }

            data = intent.getStringExtra("sited");
            if (!TextUtils.isEmpty(data)) {
                Navigator.openSited(this, data);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (org.noear.siteder.AppInfo.isLargeScreen() && this.getRequestedOrientation() != 1) {
            this.setRequestedOrientation(1);
        }

        this.setContentView(R.layout.activity_home_navigation);
        this.frameLayout = this.findViewById(R.id.frame_layout);

        ThemeManager.init();
        SourceApi.ensureSourceList();

        List<BookInfo> tmp = HistoryDao.getAll(true);
        if (tmp.size() > 0 && TextUtils.isEmpty(tmp.get(0).version)) {
            ThreadUtil.runDelayed(400, () -> {
                DialogHelper.showLoadingText(this, R.string.hint_do_upgrade);
                ThreadUtil.runDelayed(100, () -> {
                    SourceApi.ensureSourceList();
                    if (SourceApi.sources.size() <= 0) {
                        for (BookInfo item : HistoryDao.getAll(false)) {
                            if (TextUtils.isEmpty(item.url) == false) {
                                ActionResult temp = SourceApi.registerSource(item.url, item.key);

                                if (temp != null) {
                                    HistoryDao.updateSource(temp);
                                }
                            }
                        }
                    }

                    DialogHelper.dismissPopup(this);
                });
            });
        }

        if (!this.handleIntent(this.getIntent())) {
            if (ThemeManager.isHelpAdded() == false) {
                //添加996
                String key = ResUtils.getString(R.string.title_fun);

                HistoryDao.addItem(new BookInfo("996",
                                "cmd://996",
                                ResUtils.getString(R.string.title_help),
                                key,
                        "demo_author"));

                ThemeManager.setHelpAdded(true);
            }

            String ver = AppInfo.getAddinCenterUrl();
            if (ver.indexOf("http") < 0) {
                ver = "http://" + ver;
            }

            WebFragment frg = new WebFragment();
            frg.homePage = true;
            frg.url = ver;

            Navigator.showFragment(this, frg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.applyWindowStyle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (FileLogger.log != null) {
            FileLogger.log.close();
            FileLogger.error.close();
            FileLogger.print.close();
            FileLogger.log = null;
            FileLogger.error = null;
            FileLogger.print = null;
        }
    }
}
