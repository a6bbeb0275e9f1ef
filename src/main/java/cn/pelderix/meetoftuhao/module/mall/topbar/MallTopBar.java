/*
 * Binds the mall title bar to views in a given root view and switches it between a title mode and
 * a search mode. The constructor finds the child views and registers the component itself as click
 * listener on five of them, so onClick receives those taps. Back taps call goBack. The search
 * button swaps in the search layout and raises the keyboard. Cancel hides the keyboard and
 * restores the title layout. The root view must contain the five clickable ids, or registering
 * their listeners throws NullPointerException.
 */
package cn.pelderix.meetoftuhao.module.mall.topbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

import frame.base.BaseComponent;

public class MallTopBar extends BaseComponent {
    public Context context;
    public View rootView;
    /**
     * Created on the thread that builds the bar and used only to delay the keyboard call in
     * showSearchKeyboard.
     */
    private Handler handler = new Handler();
    public LinearLayout backLayout;
    public Button backButton;
    public Button searchButton;
    public Button cancelButton;
    public RelativeLayout baseLayout;
    public RelativeLayout searchLayout;
    public LinearLayout confirmLayout;
    public TextView titleText;
    public EditText searchEdit;

    public MallTopBar(Context context, View view) {
        super(context);
        this.context = context;
        this.rootView = view;

        this.backLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_back_ly);
        this.backButton = (Button) rootView.findViewById(R.id.mall_top_back_btn);
        this.searchButton = (Button) rootView.findViewById(R.id.mall_top_search_btn);
        this.cancelButton = (Button) rootView.findViewById(R.id.mall_top_cancel_btn);
        this.baseLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_base_rl);
        this.searchLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_search_rl);
        this.confirmLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_confirm_ly);
        this.titleText = (TextView) rootView.findViewById(R.id.mall_top_title_tx);
        this.searchEdit = (EditText) rootView.findViewById(R.id.mall_top_search_et);

        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back ids fall through to one goBack call, so the layout and the button behave
            // the same.
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
                goBack();
                break;
            case R.id.mall_top_search_btn:
                // Entering search mode shows the search layout, hides the title layout, then
                // focuses the field and opens the keyboard.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);

                showSearchKeyboard();
                break;
            case R.id.mall_top_cancel_btn:
                // The keyboard is hidden before the layouts are swapped back to title mode.
                hideKeyboard();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void showSearchKeyboard() {
        // Focus is taken at once, so the keyboard targets searchEdit when the delayed task runs
        // 100 ms later.
        searchEdit.requestFocus();
        // delayed so the search field is laid out before the keyboard is shown
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service name passed to getSystemService is a looked-up string, and the
                // result is cast to InputMethodManager.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(StringLookup.lookup(""));
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Package-private. Hides the soft keyboard for the window holding searchEdit, passing flags 0.
     */
    void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(StringLookup.lookup("")))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
