/*
 * Shows a paged list of mall goods on top of the PageListFragment base. For each page, the base
 * asks getRequest for request parameters and hands the reply to parsePage. It calls onLoadFinished
 * once loading ends. Which request is built depends on the shared MyApplication.jumpMall entry,
 * narrowed by the category id and type given at construction.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;

@SuppressLint("ValidFragment")
public class GoodsFragment extends PageListFragment<Goods> {
    /**
     * Category and type filters sent with every page request. Type defaults to 2 when the
     * no-argument constructor is used.
     */
    private int categoryId;
    private int type = 2;
    private PageList<Goods> pageList;

    /**
     * Android re-creates fragments through the public no-argument constructor, so a rebuilt
     * instance has categoryId 0 and type 2 rather than the values passed to the other constructor.
     */
    public GoodsFragment() {
    }

    public GoodsFragment(PageListAdapter<Goods> adapter, int categoryId, int type) {
        super(adapter);

        this.type = type;
        this.categoryId = categoryId;
    }

    @Override
    public RequestParams getRequest(String data) {
        // The data string carries the page number as decimal text; for example, "3" requests page
        // 3. Non-numeric text throws NumberFormatException.
        int mPage = Integer.valueOf(data);
        RequestParams params = null;
        // The shared jump entry is read on every call, so it must be set before the first page
        // loads. A null entry throws NullPointerException at the first type check.
        JumpMall jMall = MyApplication.jumpMall;

        // the jump type of the mall entry picks the request; unknown types fall back to the third one
        if (jMall.jumpType == 1) {
            // Every branch passes the same page number, category, type and constant 1. Only the
            // builder and the jump value's meaning differ.
            params = ServerRequests.buildCategoryGoodsRequest(jMall.jumpValue, categoryId, type, mPage, Integer.valueOf(1));
        } else if (jMall.jumpType == 2) {
            params = ServerRequests.buildBrandGoodsRequest(jMall.jumpValue, categoryId, type, mPage, Integer.valueOf(1));
        } else if (jMall.jumpType == 3) {
            params = ServerRequests.buildSpecialGoodsRequest(jMall.jumpValue, categoryId, type, mPage, Integer.valueOf(1));
        } else {
            params = ServerRequests.buildSpecialGoodsRequest(jMall.jumpValue, categoryId, type, mPage, Integer.valueOf(1));
        }

        return params;
    }

    @Override
    public PageList<Goods> parsePage(HttpResponse response) {
        // The parsed page is kept in pageList as well as returned to the base.
        pageList = BeanParser.parseGoodsPage(response.getJson());
        return pageList;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getStatusViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public void onLoadFinished() {
        // The progress indicator is dismissed first, whatever the result.
        dismissProgress();

        // The total comes from the adapter's page list, not the pageList field. A total of zero
        // shows the status view with a looked-up message; any other total hides it.
        if (getAdapter().getPageList().getTotal() == 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(StringLookup.lookup(""));
        } else {
            statusView.setVisibility(View.GONE);
        }
    }
}
