/*
 * Shows a confirmation dialog for buying or gifting one Goods item. The constructor inflates the
 * layout, then setupViews fills the balances, prices and title from MyApplication.currentUser and
 * the goods, and sets up either gift mode (type 1) or purchase mode. Tapping the coin or fcoin
 * label sets payType and calls refreshPayState, which picks confirm, recharge or select-user from
 * the price, the balance, the mode and whether a recipient is bound. bindUser fixes the recipient,
 * and the buttons dismiss the dialog and post a message to the caller's handler.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * 商城支付及跳转到赠送/绑定用户
 */
public class MallBuyGiveDialog extends Dialog  {
    private Window window = null;
    private View rootView;
    private Context context;
    public Button cancelButton, confirmButton, rechargeButton, selectButton;
    public TextView priceFcoinText;
    private TextView fcoinText,coinText, nameText;// 花宝石、金币余额及赠送对象名
    private ButtonClickListener clickListener;// 按钮及匿名栏的点击监听器

    /**
     * Starts at coin and becomes 0 in setupViews only when the coin price is 0. Confirm messages
     * carry it as arg1, and the recharge message carries it as obj.
     */
    public int payType = 1;// 支付类型，0为花宝石，1为金币
    /**
     * Stays -1 until bindUser sets it, so a confirm without bindUser sends -1, boxed as the
     * message's Long obj.
     */
    public long userId = -1;// 被操作的用户id
    
    private String fcoinPrice, coinPrice;// 花宝石，金币的价格
    private LinearLayout giveWhoLayout,giveWhoLayout2;// 选择谁送和送出谁的界面
    private LinearLayout anonymousLayout;// 可点击的匿名layout
    private CheckBox anonymousCheckBox;// 匿名选择框

    private Handler handler;// 和所在界面通信的handler
    /**
     * Formats both balances shown in setupViews, using a pattern taken from StringLookup.
     */
    Format numberFormat = new DecimalFormat(StringLookup.lookup(""));

    private Goods goods;// 商品实体
    /**
     * Holds the visibility of giveWhoLayout as read by refreshPayState; 0 equals View.VISIBLE,
     * which means bindUser has shown a recipient.
     */
    private int savedVisibility;
    /**
     * 1 means gift mode; any other value is treated as purchase.
     */
    private int type;

    public MallBuyGiveDialog(Context context, int theme, int type,Goods goods, Handler handler) {
        super(context, theme);
        this.type=type;
        this.context = context;
        this.handler = handler;
        this.goods = goods;
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(context).inflate(R.layout.mallbuygivedialog,
                null);
        setContentView(rootView);
        this.window = getWindow();
        this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Must be created before setupViews, which registers it on four views; if created later,
        // those views would get a null listener.
        clickListener = new ButtonClickListener();
        setupViews(type);//通过type的类型来判断是赠送功能还是购买功能
    }

    /** 初始化控件 **/
    void setupViews(final int type) {
    	//赠送界面
    	this.giveWhoLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_mall_dialog_give_who);
    	
    	TextView tx = (TextView) rootView.findViewById(R.id.dialog_buy_title_tx);
    	TextView texts = (TextView) rootView.findViewById(R.id.dialog_buy_price_tx);
        
        nameText = (TextView) rootView.findViewById(R.id.text_mall_dialog_name);
        cancelButton = (Button) rootView.findViewById(R.id.btn_mall_dialog_cancel);
        confirmButton = (Button) rootView.findViewById(R.id.btn_mall_dialog_confirm);
        rechargeButton = (Button) rootView.findViewById(R.id.btn_mall_dialog_recharge);
        selectButton = (Button) rootView.findViewById(R.id.btn_mall_dialog_select);
        fcoinText = (TextView) rootView.findViewById(R.id.dialog_buy_fcoin_tx);
        
        this.coinText = (TextView) this.rootView.findViewById(R.id.dialog_buy_coin_tx);
        this.priceFcoinText = (TextView) this.rootView.findViewById(R.id.dialog_buy_price_fcoin_tx);
        
        
        this.giveWhoLayout2 = (LinearLayout) this.rootView.findViewById(R.id.mall_dialog_give_who_ll2);
        this.anonymousLayout = (LinearLayout) this.rootView.findViewById(R.id.mall_dialog_anonymous_ll);
        this.anonymousCheckBox = (CheckBox) this.rootView.findViewById(R.id.mall_dialog_anonymous_btn);

        // Only asks the checkbox to lay itself out again when its state changes; the checked state
        // itself is read later, on confirm.
        this.anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				buttonView.requestLayout();
			}
		});

        // Clicks anywhere on the anonymous row go to ButtonClickListener, which toggles the
        // checkbox.
        this.anonymousLayout.setOnClickListener(this.clickListener);
        
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        rechargeButton.setOnClickListener(clickListener);

        /** 设置当前金币数 **/
        coinText.setText( numberFormat.format(MyApplication.currentUser.getLongitude())+StringLookup.lookup(""));
        /** 设置当前花宝石数 */
        fcoinText.setText( numberFormat.format(MyApplication.currentUser.getLatitude())+StringLookup.lookup(""));
        /** 设置标题 **/
        tx.setText(goods.getName()+"");
        
        /** 设置当前页使用的价格(一般是一种) */
        if (goods.getCoinPrice()!=0&& goods.getFcoinPrice()!=0) {// 如果花宝石价格和金币价格都不为0，则都显示
        	// Both prices non-zero builds both strings and keeps payType 1. Only coin non-zero
        	// hides the fcoin label. Any other case, including both prices zero, builds only the
        	// fcoin string, hides the coin label and forces payType 0. For example, coin 0 and
        	// fcoin 50 hides coinText and sets payType 0.
        	coinPrice = formatPrice(goods.getCoinPrice())+StringLookup.lookup("");
        	this.fcoinPrice = StringLookup.lookup("")+formatPrice(goods.getFcoinPrice())+StringLookup.lookup("");
        } else {
            if (goods.getCoinPrice()!= 0 && goods.getFcoinPrice() == 0) {// 花宝石价格为0，金币不为0
            	coinPrice=formatPrice(goods.getCoinPrice())+StringLookup.lookup("");
            	fcoinText.setVisibility(View.GONE);
            } else {// 金币价等于0
            	fcoinPrice=formatPrice(goods.getFcoinPrice())+StringLookup.lookup("");
            	coinText.setVisibility(View.GONE);
            	payType = 0;
            }
        }
        // First refresh applies the highlight and buttons for the chosen payType; the select-user
        // listener is not attached yet, only its visibility is set.
        refreshPayState();

        coinText.setOnClickListener(new View.OnClickListener() {// 金币标签点击事件
                    public void onClick(View v) {
                        payType = 1;
                        refreshPayState();
                    }
                });
        fcoinText.setOnClickListener(new View.OnClickListener() {// 花宝石标签点击事件
                    //赠送时非VIP不能选择花宝石支付
                    public void onClick(View v) {
                    	//赠送且不是VIP时
                        if (type==1&&!MyApplication.isVipUser()) {
                            // In gift mode a non-VIP user cannot switch to fcoin: payType is left
                            // unchanged, 234 is posted and the dialog closes.
                            handler.obtainMessage(234).sendToTarget();//跳转到VIP购买页
                            dismiss();
                        } else {
                            //切换为花宝石支付
                            payType = 0;
                            refreshPayState();
                        }
                    }
                });

        /** 设置价格 */
        texts.setText(coinPrice);
        // In the coin-only case fcoinPrice was never assigned and is null, just as coinPrice is
        // null in the fcoin-only case.
        this.priceFcoinText.setText(fcoinPrice);

        /** 添加下划线 */
        nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The tags set here are what ButtonClickListener compares to choose between messages 412
        // and 411.
        if (type==1) {//判断是购买功能还是赠送功能
            confirmButton.setText(StringLookup.lookup(""));
            confirmButton.setTag(StringLookup.lookup(""));
            if (MyApplication.viewedUser == null) {
                refreshPayState();
                //点击选择用户按钮的监听事件
                selectButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // payType is read at click time, so with coin selected any user gets 235,
                        // whatever their VIP state.
                        if (!MyApplication.isVipUser()&&payType==0) {// 如果不是VIP且用花宝石支付，则跳转至VIP页面
                            handler.obtainMessage(234).sendToTarget();
                            dismiss();
                        } else {// 否则跳转至搜索用户页面
                            handler.obtainMessage(235).sendToTarget();
                        }
                    }

                });
            } else {
            	//如果已经知道要赠送给谁了
                bindUser(MyApplication.viewedUser);
            }
        } else {
        	//购买功能
            confirmButton.setText(StringLookup.lookup(""));
            confirmButton.setTag(StringLookup.lookup(""));
            refreshPayState();
        }
    }

    /** 当指定了用户时绑定相关的用户 **/
    public void bindUser(User user) {
    	
        // These visibilities can still change: the refreshPayState call at the end swaps confirm
        // for recharge when the balance is short.
        selectButton.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        userId = user.getUserId();
        giveWhoLayout.setVisibility(View.VISIBLE);
        // The User is kept as the layout's tag, and nameText shows user.getProvince() with the
        // underline set in setupViews.
        giveWhoLayout.setTag(user);
        nameText.setText(user.getProvince());
        // Because giveWhoLayout is now visible, refreshPayState stores 0 in savedVisibility and
        // keeps confirm shown whenever the balance covers the price.
        refreshPayState();
    }

    /** 根据先前状态刷新页面 **/
    private void refreshPayState() {
        // Hidden first, so it reappears only in gift mode with no viewedUser and enough balance.
        selectButton.setVisibility(View.GONE);
        if (payType == 0) {// 如果是花宝石付款
            // Captured on every refresh so that a recipient bound by bindUser overrides the
            // select-user state set below.
            savedVisibility = giveWhoLayout.getVisibility();//记录赠送对象栏的可见性
            fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
            coinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
            // Uses a strict comparison, so a price equal to the balance is affordable; price 100
            // against balance 100 does not show recharge.
            if (goods.getFcoinPrice() > MyApplication.currentUser.getLatitude()) {// 花宝石余额不足以支付
                confirmButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
            	if (1!=type) {
            		rechargeButton.setVisibility(View.GONE);
                	confirmButton.setVisibility(View.VISIBLE);
				}else if (type==1&&MyApplication.viewedUser==null) {//赠送且未指定用户时显示选择用户按钮
            		confirmButton.setVisibility(View.GONE);
            		rechargeButton.setVisibility(View.GONE);
            		selectButton.setVisibility(View.VISIBLE);
				}
                // Applies in either mode whenever bindUser has made giveWhoLayout visible,
                // overriding the branch above.
                if (savedVisibility == 0) {// 已指定赠送对象时只显示确定按钮
                    selectButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (payType == 1) {// 如果是金币付款
            // Mirrors the fcoin branch using the coin price and the getLongitude balance, with the
            // two highlight drawables swapped.
            savedVisibility = giveWhoLayout.getVisibility();
            fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
            coinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
            if (goods.getCoinPrice() > MyApplication.currentUser.getLongitude()) {// 金币余额不足以支付
                confirmButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
            	if (1!=type) {
            		confirmButton.setVisibility(View.VISIBLE);
            		rechargeButton.setVisibility(View.GONE);
            	}else if (type==1&&MyApplication.viewedUser==null) {
            		confirmButton.setVisibility(View.GONE);
            		selectButton.setVisibility(View.VISIBLE);
            		rechargeButton.setVisibility(View.GONE);
				}
                if (savedVisibility == 0) {
                    selectButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /** 转换货币 **/
    public String formatPrice(double money){
		DecimalFormat decimalFormat = new DecimalFormat(StringLookup.lookup(""));
		DecimalFormat decimalFormat2 = new DecimalFormat(StringLookup.lookup(""));
		// At 10000 and above, the amount is divided and printed with Double's own text plus a
		// suffix, so 25000 gives "2.5" and 10000 gives "1.0" before the suffix. Smaller amounts go
		// through decimalFormat's pattern.
		if (money >= 10000) {
			money =money/10000;
			return money+StringLookup.lookup("");
		}else {
			return decimalFormat.format(money);
		}
	}
    /** Button的点击监听类 **/
    public class ButtonClickListener implements
            android.view.View.OnClickListener {

		public void onClick(View v) {
            switch (v.getId()) {
	            case R.id.btn_mall_dialog_cancel:
	                dismiss();
	                break;
	            case R.id.btn_mall_dialog_confirm:// 购买完成
	                // Dismisses first, then posts only when handler is non-null.
	                dismiss();
	                String tag = (String) confirmButton.getTag();
	                if (handler != null) {
	                    int anonymous = 0;// 是否匿名赠送，0为否，1为是
	                    if (anonymousCheckBox.isChecked()) {
	                        anonymous = 1;
	                    }
	                    // The tag set in setupViews picks the code, 412 or 411. Both messages
	                    // carry payType as arg1, the anonymous flag as arg2 and userId as obj; a
	                    // tag matching neither posts nothing.
	                    if (TextUtils.equals(tag, StringLookup.lookup(""))) {
	                        handler.obtainMessage(412, payType, anonymous,
	                                userId).sendToTarget();
	                    } else if (TextUtils.equals(tag,
	                            StringLookup.lookup(""))) {
	                        handler.obtainMessage(411, payType, anonymous,
	                                userId).sendToTarget();
	                    }
	                }
	                break;
                case R.id.btn_mall_dialog_recharge:
                    // Posts 400 with payType boxed as the message obj rather than arg1, and
                    // without the null check used on confirm.
                    dismiss();
                    //充值界面
                    handler.obtainMessage(400, payType).sendToTarget();
                    break;
                case R.id.mall_dialog_anonymous_ll:
                    // Changing the state through setChecked also fires the checkbox listener set
                    // in setupViews.
                    if (anonymousCheckBox.isChecked()) {
                        anonymousCheckBox.setChecked(false);
                    } else {
                        anonymousCheckBox.setChecked(true);
                    }
                    break;
            }
        }
    }

	
}
