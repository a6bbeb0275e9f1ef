/*
 * Feeds an animated expandable list of payment options: each PayGroup becomes a header row, and
 * its children become input forms for either a bank card or a recharge card. Header and child
 * views are inflated once and then reused through holder objects kept in each view's tag. When a
 * form's commit button is pressed, the matching validate method checks the typed text. The first
 * failed check posts message 444 with its error text to the shared Handler. A form that passes
 * posts 114 with a BankCard or 115 with a RechangeCard.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

public class PayExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * View-type indices that let the list hand back a recycled view of the same kind;
	 * getChildTypeIndex maps each child's data type onto them.
	 */
	private final int CHILD_TYPE_BANK_CARD = 0;
	private final int CHILD_TYPE_RECHARGE_CARD = 1;
	private final int CHILD_TYPE_OTHER = 2;
	/**
	 * Group view-type indices; rows mapped to GROUP_TYPE_ARROW are the only ones whose arrow is
	 * animated in getGroupView.
	 */
	private final int GROUP_TYPE_PLAIN = 0;
    private final int GROUP_TYPE_ARROW = 1;
    private final int GROUP_TYPE_OTHER = 2;
	private Context context;
	private List<PayGroup> groups;
	/**
	 * Receives every outcome of the forms: validation errors and submitted card data are posted to
	 * it as messages rather than handled here.
	 */
	private Handler handler;
    private boolean enabled = false;

	public PayExpandableAdapter(Context context, List<PayGroup> groups,
			Handler handler) {
		this.context = context;
		this.groups = groups;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Like the other position lookups, this throws IndexOutOfBoundsException for a position
		// outside the groups list.
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

    @Override
    public int getGroupType(int groupPosition) {
        // Maps the data type onto a view-type index: 1 becomes GROUP_TYPE_PLAIN (0), 2 becomes
        // GROUP_TYPE_ARROW (1), and any other value is returned unchanged, so a type of 0 also
        // lands on the plain index.
        int type = groups.get(groupPosition).type;
        if (type == 1) {
            return GROUP_TYPE_PLAIN;
        } else if (type == 2) {
            return GROUP_TYPE_ARROW;
        }
        return type;
    }

	@Override
	public int getChildTypeIndex(int groupPosition, int childPosition) {
		// Same mapping for children: type 1 gives CHILD_TYPE_BANK_CARD (0), type 2 gives
		// CHILD_TYPE_RECHARGE_CARD (1), and any other value passes through as it is.
		int type = groups.get(groupPosition).children.get(childPosition).type;
		if (type == 1) {
			return CHILD_TYPE_BANK_CARD;
		} else if (type == 2) {
			return CHILD_TYPE_RECHARGE_CARD;
		}
		return type;
	}

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
	public int getBaseChildTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are forms, so the list itself never selects them; input goes through their
		// fields and commit buttons instead.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHeaderHolder holder = null;

		// A header is inflated only when no recycled view is given; the holder stored as the tag
		// saves the findViewById lookups on later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_header, null);
			holder = new GroupHeaderHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.header_pay_type_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.header_pay_type_tx);
			holder.tips = (TextView) convertView
					.findViewById(R.id.header_pay_type_tips_tv);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.header_pay_type_arrow_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupHeaderHolder) convertView.getTag();
		}

		PayGroup group = (PayGroup) getGroup(groupPosition);
		holder.title.setText(group.title);
		holder.icon.setBackgroundResource(group.iconRes);
		// The tips view is hidden when the text is empty so a recycled header does not keep an
		// earlier group's tip.
		if (!TextUtils.isEmpty(group.tips)) {
			holder.tips.setVisibility(View.VISIBLE);
			holder.tips.setText(group.tips);
		} else {
            holder.tips.setVisibility(View.GONE);
        }
        // Only arrow groups react to the expansion state; plain headers leave their arrow
        // untouched.
        if (getGroupType(groupPosition) == GROUP_TYPE_ARROW) {
            // the arrow's tag marks whether it is currently shown as expanded
            if (isExpanded && holder.arrow.getTag() == null) {
                holder.arrow.setTag(new Object());
                playArrowAnimation(holder.arrow, R.anim.arrow_show);
            } else if (!isExpanded && holder.arrow.getTag() != null){
                holder.arrow.setTag(null);
                playArrowAnimation(holder.arrow, R.anim.arrow_hide);
            }
        }
		return convertView;
	}

    private void playArrowAnimation(ImageView view, int source) {
        Animation arrowAnim = AnimationUtils.loadAnimation(context, source);
        // Fill-after keeps the arrow in its end pose once the animation finishes instead of
        // snapping back to the layout's pose.
        arrowAnim.setFillAfter(true);
        view.startAnimation(arrowAnim);
    }

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BankCardHolder bankHolder = null;
		RechargeCardHolder rechargeHolder = null;

		// The type picks both the layout to inflate and the holder class read back from a recycled
		// view; the tag cast relies on the recycled view having been built for the same type.
		int childType = getChildTypeIndex(groupPosition, childPosition);

		if (convertView == null) {
			switch (childType) {
			case CHILD_TYPE_BANK_CARD:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_content_bank_card, null);
				bankHolder = new BankCardHolder();
				bankHolder.commitButton = (Button) convertView
						.findViewById(R.id.content_bank_card_data_commit_btn);
				bankHolder.cardNumberEdit = (EditText) convertView
						.findViewById(R.id.content_bank_card_num_et);
				bankHolder.mobileEdit = (EditText) convertView
						.findViewById(R.id.content_bank_card_mobile_et);
				bankHolder.idNumberEdit = (EditText) convertView
						.findViewById(R.id.content_bank_card_id_et);
				bankHolder.nameEdit = (EditText) convertView
						.findViewById(R.id.content_bank_card_name_et);
				convertView.setTag(bankHolder);
				break;
			case CHILD_TYPE_RECHARGE_CARD:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_content_rechange_card, null);
				rechargeHolder = new RechargeCardHolder();
				rechargeHolder.commitButton = (Button) convertView
						.findViewById(R.id.content_rechange_card_data_commit_btn);
				rechargeHolder.cardNumberEdit = (EditText) convertView
						.findViewById(R.id.content_rechange_card_num_et);
				rechargeHolder.passwordEdit = (EditText) convertView
						.findViewById(R.id.content_rechange_card_password_et);
				convertView.setTag(rechargeHolder);
				break;
			}

		} else {
			switch (childType) {
			case CHILD_TYPE_BANK_CARD:
				bankHolder = (BankCardHolder) convertView.getTag();
				break;
			case CHILD_TYPE_RECHARGE_CARD:
				rechargeHolder = (RechargeCardHolder) convertView.getTag();
				break;

			}
		}

		switch (childType) {
		case CHILD_TYPE_BANK_CARD:
			// A listener is set on every bind, replacing the one from the view's earlier use, and
			// it captures this holder so a click reads the fields of this row.
			final BankCardHolder holder = bankHolder;
			bankHolder.commitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Text is read at click time, not bind time, so whatever the user typed last
					// is what gets validated.
					String cardNumber = holder.cardNumberEdit.getText().toString();
					String idNumber = holder.idNumberEdit.getText().toString();
					String name = holder.nameEdit.getText().toString();
					String mobile = holder.mobileEdit.getText().toString();
					if (validateBankCard(cardNumber, idNumber, name, mobile)) {
						BankCard bc = new BankCard(cardNumber, idNumber, name, mobile);
						// Message 114 carries the BankCard as its obj; sendToTarget queues it on
						// the handler's thread.
						handler.obtainMessage(114, bc)
								.sendToTarget();
					}
				}
			});
			break;
		case CHILD_TYPE_RECHARGE_CARD:
			final RechargeCardHolder holder2 = rechargeHolder;
			rechargeHolder.commitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String cardNumber = holder2.cardNumberEdit.getText().toString();
					String password = holder2.passwordEdit.getText().toString();
					if (validateRecharge(cardNumber, password)) {
						RechangeCard rc = new RechangeCard(cardNumber, password);
						// Message 115 carries the RechangeCard; nothing is sent when validation
						// fails, because the error has already been posted.
						handler.obtainMessage(115, rc)
								.sendToTarget();
					}
				}
			});
			break;
		}

		return convertView;
	}

	protected boolean validateRecharge(String cardNumber, String password) {
		// Checks run in order: card number present, card number matching a looked-up pattern,
		// password present, then password matching its pattern; only the first failing check sets
		// errorMsg, and String.matches requires the whole input to fit the pattern.
		String errorMsg = null;
		if (TextUtils.isEmpty(cardNumber)) {
			errorMsg = StringLookup.lookup("");
		} else if (!(cardNumber.matches(StringLookup.lookup("")))) {
			errorMsg = StringLookup.lookup("");
		} else if (TextUtils.isEmpty(password)) {
			errorMsg = StringLookup.lookup("");
		} else if (!(password.matches(StringLookup.lookup("")))) {
			errorMsg = StringLookup.lookup("");
		}
		boolean isPass = true;
		// A null errorMsg means every check passed; otherwise message 444 with the error text is
		// posted and false is returned.
		if (!TextUtils.isEmpty(errorMsg)) {
			isPass = false;
			handler.obtainMessage(444, errorMsg)
					.sendToTarget();
		}
		return isPass;
	}

	protected boolean validateBankCard(String cardNumber, String idNumber, String name, String mobile) {
		// The order here is card number, mobile, id number, then name, with each blank check
		// before its pattern check; name is only checked for being non-empty. A blank mobile
		// together with a bad card number therefore reports only the card number error.
		String errorMsg = null;
		if (TextUtils.isEmpty(cardNumber)) {
			errorMsg = StringLookup.lookup("");
		} else if (!(cardNumber.matches(StringLookup.lookup("")))) {
			errorMsg = StringLookup.lookup("");
		} else if (TextUtils.isEmpty(mobile)) {
			errorMsg = StringLookup.lookup("");
		} else if (!(mobile.matches(StringLookup.lookup("")))) {
			errorMsg = StringLookup.lookup("");
		} else if (TextUtils.isEmpty(idNumber)) {
			errorMsg = StringLookup.lookup("");
		} else if (!(idNumber.matches(StringLookup.lookup("")))) {
			errorMsg = StringLookup.lookup("");
		} else if (TextUtils.isEmpty(name)) {
			errorMsg = StringLookup.lookup("");
		}
		boolean isPass = true;
		if (!TextUtils.isEmpty(errorMsg)) {
			isPass = false;
			handler.obtainMessage(444, errorMsg)
					.sendToTarget();
		}
		return isPass;
	}

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	/**
	 * Each holder caches the child views of one inflated layout and lives in that view's tag.
	 */
	class GroupHeaderHolder {
		ImageView icon;
		TextView title;
		TextView tips;
		ImageView arrow;
	}

	class BankCardHolder {
		Button commitButton;
		EditText cardNumberEdit;
		EditText idNumberEdit;
		EditText mobileEdit;
		EditText nameEdit;
	}

	class RechargeCardHolder {
		Button commitButton;
		EditText cardNumberEdit;
		EditText passwordEdit;
	}
}
