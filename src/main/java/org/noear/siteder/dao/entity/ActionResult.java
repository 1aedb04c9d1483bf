/*
 * Extends the sited Source with typed access to its named nodes and with the Android actions a
 * source offers: login in a web page, a leave-confirmation dialog and sharing. The constructor
 * resolves the definition text, parses it with load(), then caches each named node as a SiteNode,
 * so every node field is filled only after load returns. The lookup overrides just narrow the
 * return type to SiteNode.
 */
package org.noear.siteder.dao.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import common.func.callback.Callback;
import org.noear.sited.LoadCallback;
import org.noear.sited.Node;
import org.noear.sited.Source;
import org.noear.sited.ViewModel;
import org.noear.siteder.controller.web.WebNavigationActivity;
import org.noear.siteder.dao.db.HistoryDao;

/**
 * 应用的源：由源定义文本创建；传入已安装源的地址时，从源库读取其定义文本
 */
public class ActionResult extends Source {
    public final Context context;
    public String sited;

    public SiteNode rootNode;
    public SiteNode homeNode;
    public SiteNode hotsNode;
    public SiteNode updatesNode;
    public SiteNode tagsNode;
    public SiteNode searchNode;
    public SiteNode loginNode;
    public SiteNode rewardNode;
    public SiteNode addin;
    public SiteNode about;

    public int pageIndex;
    public boolean confirmed;
    public String alert;
    public String displayName;

    public ActionResult(Context context, String s) throws Exception {
        this.context = context;

        String text = s;
        // Text that starts with '<' after trimming is taken as the definition itself. Anything
        // else is looked up as an installed source's url or key. A null s skips the lookup and
        // then fails the empty check.
        if (s != null && !s.trim().startsWith("<")) {
            text = HistoryDao.getSourceText(s);
        }
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("no source definition: " + s);
        }
        // The raw text is kept so HistoryDao.addSource can store it.
        sited = text;

        load(text);

        rootNode = (SiteNode) root;
        homeNode = (SiteNode) getNamedNode("home");
        hotsNode = (SiteNode) getNamedNode("hots");
        updatesNode = (SiteNode) getNamedNode("updates");
        tagsNode = (SiteNode) getNamedNode("tags");
        searchNode = (SiteNode) getNamedNode("search");
        loginNode = (SiteNode) getNamedNode("login");
        rewardNode = (SiteNode) getNamedNode("reward");
        addin = (SiteNode) getNamedNode("addin");
        about = (SiteNode) getNamedNode("about");
        // alert defaults to empty, which confirmLeave treats as needing no confirmation.
        alert = rootNode.attrs.getString("alert", "");
    }

    /**
     * 显示名：有标题用标题，否则用源的声明名
     */
    public void checkDisplayName() {
        displayName = TextUtils.isEmpty(title) ? name : title;
    }

    public static boolean isDetail(Node node) {
        return node != null && "book".equals(node.name);
    }

    public static boolean isSiteList(Node node) {
        return node != null && "hots".equals(node.name);
    }

    public static boolean isBookList(Node node) {
        return node != null && "updates".equals(node.name);
    }

    public static boolean isGridList(Node node) {
        return node != null && "tags".equals(node.name);
    }

    @Override
    public SiteNode getBookNode(String url) {
        return (SiteNode) super.getBookNode(url);
    }

    @Override
    public SiteNode getSectionNode(String url) {
        return (SiteNode) super.getSectionNode(url);
    }

    @Override
    public SiteNode getTagNode(String url) {
        return (SiteNode) super.getTagNode(url);
    }

    @Override
    public SiteNode matchLink(String url) {
        return (SiteNode) super.matchLink(url);
    }

    /**
     * 打开登录页；登录成功后由网页界面回写 cookie
     */
    public void login(Activity activity) {
        // Does nothing when the login node is hidden or has no url. The page and this source reach
        // WebNavigationActivity through its static fields, which are set before startActivity.
        if (loginNode.hidden || TextUtils.isEmpty(loginNode.url)) {
            return;
        }
        WebNavigationActivity.siteInfo = this;
        WebNavigationActivity.url = fullUrl(loginNode.url);
        WebNavigationActivity.openInBrowser = true;
        activity.startActivity(new Intent(activity, WebNavigationActivity.class));
    }

    public boolean checkLogin(String url, String cookie) {
        // url is not used. Login counts only when a cookie is present and the base class reports a
        // logged-in state.
        return !TextUtils.isEmpty(cookie) && isLoggedIn();
    }

    /**
     * 源要求离开前确认时弹出确认框；callback 收到 false 时界面返回
     */
    public void confirmLeave(Activity activity, Callback<Boolean> callback) {
        // With no alert text, or once confirmed is set, the callback gets true at once and no
        // dialog is shown.
        if (TextUtils.isEmpty(alert) || confirmed) {
            callback.run(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(alert)
                .setPositiveButton(android.R.string.ok, PositiveClickListener.create(this, callback))
                .setNegativeButton(android.R.string.cancel, NegativeClickListener.create(this, callback))
                .show();
    }

    public void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is the title and the source url on two lines.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Both loadNode overloads forward to Source unchanged, keeping the node parameter typed as
     * SiteNode.
     */
    public void loadNode(ViewModel vm, boolean isUpdate, String url, SiteNode node, LoadCallback cb) {
        super.loadNode(vm, isUpdate, url, node, cb);
    }

    public void loadNode(ViewModel vm, boolean isUpdate, String url, SiteNode node, Map<String, String> args, LoadCallback cb) {
        super.loadNode(vm, isUpdate, url, node, args, cb);
    }
}
