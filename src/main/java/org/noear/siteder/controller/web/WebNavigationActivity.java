package org.noear.siteder.controller.web;

import android.os.Bundle;

import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseActivity;
import org.noear.siteder.dao.entity.ActionResult;

public class WebNavigationActivity extends BaseActivity{
    public static String url;
    public static boolean openInBrowser;
    public static ActionResult siteInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_navigation);
        setFullScreen(true);

        if (openInBrowser) {
            String _url = url;

            if (_url.indexOf("http")<0){
                _url = "http://" + _url;
            }

            WebAddinLoginFragment fragment = new WebAddinLoginFragment();
            fragment.url = _url;
            Navigator.showFragment(this,fragment);

            openInBrowser = false;
        }else {
            String _url = url;

            if (_url.indexOf("http")<0){
                _url = "http://" + _url;
            }

            WebMainFragment fragment = new WebMainFragment();
            fragment.showToolbar = true;
            fragment.hideControls = true;
            fragment.url = _url;
            Navigator.showFragment(this,fragment);
        }
    }

}
