/*
 * Adapts a paged list of OrderRecord objects to a list view in which each row holds two records
 * side by side. getCount halves the record count, rounding up, and getView maps row n to records
 * 2n and 2n+1. It fills the left views from the first record and the right views from the second,
 * or hides the right half when the list has an odd length. Each half is styled by the record's
 * status (0, 2 or 3), its time slot and whether it has a place id. Taps, long presses and button
 * clicks are not handled here; they post messages with numeric codes and the record to the Handler
 * given to the constructor, and that Handler's owner acts on them.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * Paged adapter whose rows each pair two consecutive OrderRecord entries; the page list it draws
 * from is the one held by PageListAdapter.
 */
public class DateListAdapter extends PageListAdapter<OrderRecord> {

    /**
     * Created once in the constructor from the given context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * Half of the device width after taking away 20dp, worked out once in the constructor from
     * MyApplication.deviceInfo.
     */
    private int itemWidth;
    /**
     * Receives every user action from the rows as a Message whose obj is the affected OrderRecord.
     */
    private Handler handler;
    /**
     * Kept to resolve colour resources while binding rows.
     */
    private Context context2;
    /**
     * Default display width in pixels, read once; getView subtracts 195dp from it to cap how wide
     * a theme title may grow.
     */
    int screenWidth;

    /**
     * MyApplication.deviceInfo must already be set before this runs, because its width and dpToPx
     * are read here without a null check.
     */
    public DateListAdapter(Handler handler, Context context,
                           PageList<OrderRecord> pageList) {
        super(context, pageList);
        this.handler = handler;
        this.context2 = context;
        inflater = LayoutInflater.from(context);
        // The system service name comes from StringLookup; the result is cast to WindowManager, so
        // the looked-up name must resolve to the window service or the cast fails.
        WindowManager wm = (WindowManager) context
                .getSystemService(StringLookup.lookup(""));
        screenWidth = wm.getDefaultDisplay().getWidth();

        ScreenInfo si = MyApplication.deviceInfo;

        // Example: if deviceInfo.width is 1080 and dpToPx(20) gives 60, itemWidth is (1080 - 60) /
        // 2 = 510.
        itemWidth = (si.width - si.dpToPx(20)) / 2;

    }

    // Each row shows two records: the left one at position * 2, the right one after it.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Standard holder pattern: a fresh row is inflated and all its views are looked up once,
        // then later calls with a recycled convertView reuse the holder stored in its tag.
        DateListViewHolder dateListViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_createdatelist_item,
                    null);
            dateListViewHolder = new DateListViewHolder();
            dateListViewHolder.outerLayout = (RelativeLayout) convertView
                    .findViewById(R.id.createDateList_item_outer_rl);

            dateListViewHolder.statusLayout = (LinearLayout) convertView
                    .findViewById(R.id.yh_createDateList_item_date_status_Ly);
            dateListViewHolder.statusImage = (ImageView) convertView
                    .findViewById(R.id.yh_createDateList_item_date_status_img);
            dateListViewHolder.statusText = (TextView) convertView
                    .findViewById(R.id.yh_createDateList_item_date_status_tx);

            dateListViewHolder.themeText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_theme_tx);
            dateListViewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_time_tx);
            dateListViewHolder.addressText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_address_tx);
            dateListViewHolder.buttonText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_btn_Tx);
            dateListViewHolder.buttonLayout = (RelativeLayout) convertView
                    .findViewById(R.id.createDateList_item_btn_rl);
            dateListViewHolder.msgText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_msg_Tx);
            dateListViewHolder.dateType = (TextView) convertView
                    .findViewById(R.id.yh_createDateList_item_date_type);
            dateListViewHolder.rightLayout = (RelativeLayout) convertView
                    .findViewById(R.id.createDateList_item_right_rl);

            dateListViewHolder.rightStatusLayout = (LinearLayout) convertView
                    .findViewById(R.id.yh_createDateList_item_right_date_status_Ly);
            dateListViewHolder.rightStatusImage = (ImageView) convertView
                    .findViewById(R.id.yh_createDateList_item_right_date_status_img);
            dateListViewHolder.rightStatusText = (TextView) convertView
                    .findViewById(R.id.yh_createDateList_item_right_date_status_tx);

            dateListViewHolder.rightThemeText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_right_theme_tx);
            dateListViewHolder.rightTimeText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_right_time_tx);
            dateListViewHolder.rightAddressText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_right_address_tx);
            dateListViewHolder.rightButtonText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_right_btn_Tx);
            dateListViewHolder.rightButtonLayout = (RelativeLayout) convertView
                    .findViewById(R.id.createDateList_item_right_btn_rl);
            dateListViewHolder.rightMsgText = (TextView) convertView
                    .findViewById(R.id.createDateList_item_right_msg_Tx);
            dateListViewHolder.rightDateType = (TextView) convertView
                    .findViewById(R.id.yh_createDateList_item_right_date_type);

            // The holder rides on the row view so a recycled row skips every findViewById call.
            convertView.setTag(dateListViewHolder);
        } else {
            dateListViewHolder = (DateListViewHolder) convertView.getTag();
        }

        // From here position is a record index, not a row index: row 2 binds record 4 on the left
        // and, after the increment further down, record 5 on the right.
        position = position * 2;
        // Reset first because a recycled row may still carry the yellow colour set for a status-0
        // record whose flag is 1.
        dateListViewHolder.statusText.setTextColor(Color
                .parseColor(StringLookup.lookup("")));

        // The type label is only rewritten when the record has a date; otherwise it keeps whatever
        // text the recycled row last showed.
        if (getPageItem(position).getDate() != null) {
            dateListViewHolder.dateType.setText(getPageItem(position).getDate()
                    .getTypeName());
        }

        // Status 0: normal category icon, status text chosen by the date's flag, and a button only
        // when there are messages.
        if (getPageItem(position).getStatus() == 0) {

            dateListViewHolder.outerLayout.setBackgroundColor(Color
                    .parseColor(StringLookup.lookup("")));
            RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Left margin is 13dp; the top margin is 20dp here, 34dp for status 2 and 48dp for
            // status 3, so the status block sits lower as the status moves on.
            statusParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            dateListViewHolder.statusLayout.setLayoutParams(statusParams);
            // The icon resource is looked up by the date's icon key in
            // MyApplication.categoryIcons; statuses 2 and 3 use categoryPressedIcons instead.
            dateListViewHolder.statusImage.setImageResource(MyApplication.categoryIcons
                    .get(getPageItem(position).getDate().getIconKey()));

            // Flag 1 picks a different status text and switches its colour to the default_yellow
            // resource; any other value keeps the colour set before the branch.
            if (getPageItem(position).getDate().getStatusFlag() == 1) {
                dateListViewHolder
                        .statusText
                        .setText(StringLookup
                                .lookup(""));
                dateListViewHolder.statusText.setTextColor(context2
                        .getResources().getColor(R.color.default_yellow));
            } else {
                dateListViewHolder.statusText
                        .setText(StringLookup
                                .lookup(""));
            }
            // Hidden first, then shown again below only when the record has a positive message
            // count.
            dateListViewHolder.msgText.setVisibility(View.GONE);

            // Example: a count of 3 shows "3" in the message badge and brings up the button with
            // the initiate_list_button_sure background; a count of 0 hides both.
            if (getPageItem(position).getMessageCount() > 0) {
                dateListViewHolder.msgText.setVisibility(View.VISIBLE);
                dateListViewHolder.msgText.setText(getPageItem(position)
                        .getMessageCount() + "");
                dateListViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                dateListViewHolder.buttonText.setText(StringLookup
                        .lookup(""));
                dateListViewHolder.buttonText.setTextColor(Color
                        .parseColor(StringLookup.lookup("")));
                dateListViewHolder.buttonText
                        .setBackgroundResource(R.drawable.initiate_list_button_sure);
                // The listener needs a final copy because position is reassigned later in this
                // method and so cannot be captured directly.
                final int itemIndex = position;
                dateListViewHolder.buttonLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Posts code 33 with the record as obj.
                                handler.obtainMessage(33,
                                        getPageItem(itemIndex)).sendToTarget();
                            }
                        });

            } else {
                dateListViewHolder.buttonLayout.setVisibility(View.GONE);
                dateListViewHolder.msgText.setVisibility(View.GONE);

            }

            // Long press on the left half posts code 37 with the record.
            final int itemIndex = position;
            dateListViewHolder.outerLayout
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            handler.obtainMessage(37,
                                    getPageItem(itemIndex)).sendToTarget();
                            return true;
                        }
                    });
        } else if (getPageItem(position).getStatus() == 2) {
            dateListViewHolder.outerLayout.setBackgroundColor(Color
                    .parseColor(StringLookup.lookup("")));
            RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            statusParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
            dateListViewHolder.statusLayout.setLayoutParams(statusParams);
            dateListViewHolder.statusImage.setImageResource(MyApplication.categoryPressedIcons
                    .get(getPageItem(position).getDate().getIconKey()));
            dateListViewHolder.statusText.setTextColor(Color
                    .parseColor(StringLookup.lookup("")));
            dateListViewHolder.statusText
                    .setText(StringLookup.lookup(""));
            dateListViewHolder.buttonLayout.setVisibility(View.VISIBLE);
            // The message badge is never shown for status 2 or 3.
            dateListViewHolder.msgText.setVisibility(View.GONE);

            // Reply flag 1 hides the button; any other value shows it and wires it to post code
            // 51.
            if (getPageItem(position).getReplyFlag() == 1) {
                dateListViewHolder.buttonLayout.setVisibility(View.GONE);
            } else {
                dateListViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                dateListViewHolder.buttonText.setText(StringLookup
                        .lookup(""));
                dateListViewHolder.buttonText
                        .setBackgroundResource(R.drawable.initiate_list_button_right);
                final int itemIndex = position;
                dateListViewHolder.buttonLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                handler.obtainMessage(51, getPageItem(itemIndex)).sendToTarget();

                            }
                        });
            }

        } else if (getPageItem(position).getStatus() == 3) {
            dateListViewHolder.outerLayout.setBackgroundColor(Color
                    .parseColor(StringLookup.lookup("")));
            RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            statusParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            dateListViewHolder.statusLayout.setLayoutParams(statusParams);
            dateListViewHolder.statusImage.setImageResource(MyApplication.categoryPressedIcons
                    .get(getPageItem(position).getDate().getIconKey()));
            dateListViewHolder.statusText.setTextColor(Color
                    .parseColor(StringLookup.lookup("")));
            dateListViewHolder.statusText
                    .setText(StringLookup.lookup(""));
            dateListViewHolder.buttonLayout.setVisibility(View.VISIBLE);
            dateListViewHolder.buttonText.setText(StringLookup
                    .lookup(""));
            dateListViewHolder.buttonText.setTextColor(context2
                    .getResources().getColor(R.color.subject_color));
            dateListViewHolder.buttonText
                    .setBackgroundResource(R.drawable.initiate_list_button_right);
            final int itemIndex = position;
            dateListViewHolder.buttonLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.e(StringLookup.lookup(""), StringLookup.lookup(""));
                            // Code 52 carries the record index as arg1 as well as the record as
                            // obj, unlike the other codes, which carry only the record.
                            handler.obtainMessage(52, itemIndex, 0, getPageItem(itemIndex)).sendToTarget();
                        }
                    });
            // Records with a status other than 0, 2 or 3 match no branch, so the background, icon,
            // status text and button keep what the recycled row last had.
            dateListViewHolder.msgText.setVisibility(View.GONE);

        }

        // Formats the date's time with a pattern from StringLookup and a null third argument;
        // slots 1 to 5 append their own suffix to this text.
        String timeStr = DateUtils.formatDateWithWeekday(getPageItem(
                position).getDate().getTime(), StringLookup.lookup(""), null);

        // Slots 1 to 5 each add a different looked-up suffix to timeStr; slot 0 formats the time
        // again with two looked-up patterns; any other slot value leaves the time text as the
        // recycled row had it.
        if (getPageItem(position).getDate().getTimeSlot() == 1) {
            dateListViewHolder.timeText.setText(timeStr
                    + StringLookup
                    .lookup(""));
        } else if (getPageItem(position).getDate().getTimeSlot() == 2) {
            dateListViewHolder.timeText.setText(timeStr
                    + StringLookup
                    .lookup(""));
        } else if (getPageItem(position).getDate().getTimeSlot() == 3) {
            dateListViewHolder.timeText.setText(timeStr
                    + StringLookup
                    .lookup(""));
        } else if (getPageItem(position).getDate().getTimeSlot() == 4) {
            dateListViewHolder.timeText.setText(timeStr
                    + StringLookup
                    .lookup(""));
        } else if (getPageItem(position).getDate().getTimeSlot() == 5) {
            dateListViewHolder.timeText.setText(timeStr
                    + StringLookup
                    .lookup(""));
        } else if (getPageItem(position).getDate().getTimeSlot() == 0) {
            dateListViewHolder.timeText.setText(DateUtils
                    .formatDateWithWeekday(getPageItem(position).getDate().getTime(),
                            StringLookup.lookup(""),
                            StringLookup.lookup("")));
        }

        // A non-zero place id gives the address the yh_datelist_item_adress_bg background and one
        // text colour; 0L removes the background and uses another colour.
        if (getPageItem(position).getDate().getPlaceId() != 0L) {
            dateListViewHolder.addressText
                    .setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            dateListViewHolder.addressText.setTextColor(Color
                    .parseColor(StringLookup.lookup("")));
        } else {
            // Resource id 0 clears the background, so a recycled row loses the place styling of
            // its previous record.
            dateListViewHolder.addressText.setBackgroundResource(0);
            dateListViewHolder.addressText.setTextColor(Color
                    .parseColor(StringLookup.lookup("")));
        }

        dateListViewHolder.addressText.setText(getPageItem(position)
                .getDate().getAddress());
        dateListViewHolder.themeText.setText(getPageItem(position).getDate().getThemeName());
        // Example: on a 1080px-wide screen where dpToPx(195) gives 585, the theme title may grow
        // to 495px.
        dateListViewHolder.themeText.setMaxWidth(screenWidth
                - MyApplication.deviceInfo.dpToPx(195));

        final int itemIndex = position;
        // A tap anywhere on the left half posts code 36 with the record.
        dateListViewHolder.outerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.obtainMessage(36, getPageItem(itemIndex)).sendToTarget();
            }
        });
        // Posts code 50 only for statuses 0 and 3; returning false leaves the long press
        // unconsumed.
        dateListViewHolder.outerLayout
                .setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (getPageItem(itemIndex).getStatus() == 0
                                || getPageItem(itemIndex).getStatus() == 3)
                            handler.obtainMessage(50, getPageItem(itemIndex)).sendToTarget();
                        return false;
                    }
                });

        // Moves to the right-hand record, index 2n+1 for row n.
        position = position + 1;
        // Example: with 5 records there are 3 rows; row 2 gives right index 5, which equals the
        // size, so the right half is hidden.
        if (position >= pageList.size()) {
            // INVISIBLE keeps the half's space in the layout while hiding its contents.
            dateListViewHolder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            dateListViewHolder.rightLayout.setVisibility(View.VISIBLE);

            // The right half repeats every left-half step above, using the right* views and this
            // record's index.
            dateListViewHolder.rightStatusText.setTextColor(Color
                    .parseColor(StringLookup.lookup("")));
            if (getPageItem(position).getDate() != null) {
                dateListViewHolder.rightDateType.setText(getPageItem(position).getDate().getTypeName());
            }
            if (getPageItem(position).getStatus() == 0) {
                dateListViewHolder.rightLayout.setBackgroundColor(Color
                        .parseColor(StringLookup.lookup("")));
                RelativeLayout.LayoutParams rightStatusParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightStatusParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
                dateListViewHolder.rightStatusLayout
                        .setLayoutParams(rightStatusParams);

                // Status 0 on the right also takes its icon from categoryIcons, by the same icon
                // key rule as the left half.
                dateListViewHolder.rightStatusImage
                        .setImageResource(MyApplication.categoryIcons
                                .get(getPageItem(position).getDate().getIconKey()));

                if (getPageItem(position).getDate().getStatusFlag() == 1) {

                    dateListViewHolder.rightStatusText
                            .setText(StringLookup
                                    .lookup(""));
                    dateListViewHolder.rightStatusText.setTextColor(context2
                            .getResources().getColor(R.color.default_yellow));

                } else {
                    dateListViewHolder.rightStatusText
                            .setText(StringLookup
                                    .lookup(""));
                }

                dateListViewHolder.rightMsgText.setVisibility(View.GONE);
                // Same message rule as the left half: the count badge and sure-style button appear
                // only for a positive count, and the button posts code 33.
                if (getPageItem(position).getMessageCount() > 0) {
                    dateListViewHolder.rightMsgText.setVisibility(View.VISIBLE);
                    dateListViewHolder.rightMsgText.setText(getPageItem(
                            position).getMessageCount()
                            + "");
                    dateListViewHolder.rightButtonLayout
                            .setVisibility(View.VISIBLE);
                    dateListViewHolder.rightButtonText
                            .setText(StringLookup
                                    .lookup(""));
                    dateListViewHolder.rightButtonText.setTextColor(Color
                            .parseColor(StringLookup.lookup("")));
                    dateListViewHolder.rightButtonText
                            .setBackgroundResource(R.drawable.initiate_list_button_sure);
                    final int rightIndex = position;
                    dateListViewHolder.rightButtonLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    handler.obtainMessage(33,
                                            getPageItem(rightIndex)).sendToTarget();
                                }
                            });

                } else {
                    dateListViewHolder.rightButtonLayout
                            .setVisibility(View.GONE);
                    dateListViewHolder.rightMsgText.setVisibility(View.GONE);
                }
                final int rightIndex = position;
                // Long press on the right half posts code 37 with the right-hand record.
                dateListViewHolder.rightLayout
                        .setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                handler.obtainMessage(37, getPageItem(rightIndex))
                                        .sendToTarget();
                                return true;
                            }
                        });
            } else if (getPageItem(position).getStatus() == 2) {
                dateListViewHolder.rightLayout.setBackgroundColor(Color
                        .parseColor(StringLookup.lookup("")));
                RelativeLayout.LayoutParams rightStatusParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightStatusParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
                dateListViewHolder.rightStatusLayout
                        .setLayoutParams(rightStatusParams);
                dateListViewHolder.rightStatusImage
                        .setImageResource(MyApplication.categoryPressedIcons
                                .get(getPageItem(position).getDate().getIconKey()));
                dateListViewHolder.rightStatusText.setTextColor(Color
                        .parseColor(StringLookup.lookup("")));
                dateListViewHolder.rightStatusText
                        .setText(StringLookup.lookup(""));
                dateListViewHolder.rightButtonLayout
                        .setVisibility(View.VISIBLE);

                dateListViewHolder.rightMsgText.setVisibility(View.GONE);

                // Reply flag 1 hides the right button; otherwise it posts code 51 with the
                // right-hand record.
                if (getPageItem(position).getReplyFlag() == 1) {
                    dateListViewHolder.rightButtonLayout.setVisibility(View.GONE);
                } else {
                    dateListViewHolder.rightButtonLayout
                            .setVisibility(View.VISIBLE);
                    dateListViewHolder.rightButtonText.setText(StringLookup
                            .lookup(""));
                    dateListViewHolder.rightButtonText
                            .setBackgroundResource(R.drawable.initiate_list_button_right);
                    final int rightIndex = position;
                    dateListViewHolder.rightButtonLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    handler.obtainMessage(51, getPageItem(rightIndex)).sendToTarget();
                                }
                            });
                }

            } else if (getPageItem(position).getStatus() == 3) {
                dateListViewHolder.rightLayout.setBackgroundColor(Color
                        .parseColor(StringLookup.lookup("")));
                RelativeLayout.LayoutParams rightStatusParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightStatusParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
                dateListViewHolder.rightStatusLayout
                        .setLayoutParams(rightStatusParams);
                dateListViewHolder.rightStatusImage
                        .setImageResource(MyApplication.categoryPressedIcons
                                .get(getPageItem(position).getDate().getIconKey()));
                dateListViewHolder.rightStatusText.setTextColor(Color
                        .parseColor(StringLookup.lookup("")));
                dateListViewHolder.rightStatusText
                        .setText(StringLookup.lookup(""));
                dateListViewHolder.rightButtonLayout
                        .setVisibility(View.VISIBLE);
                dateListViewHolder.rightButtonText
                        .setText(StringLookup.lookup(""));
                dateListViewHolder.rightButtonText.setTextColor(context2
                        .getResources().getColor(R.color.subject_color));
                dateListViewHolder.rightButtonText
                        .setBackgroundResource(R.drawable.initiate_list_button_right);
                final int rightIndex = position;
                dateListViewHolder.rightButtonLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Log.e(StringLookup.lookup(""), StringLookup.lookup(""));
                                // As on the left, code 52 carries the right-hand index in arg1
                                // along with the record.
                                handler.obtainMessage(52, rightIndex, 0, getPageItem(rightIndex)).sendToTarget();
                            }
                        });
                dateListViewHolder.rightMsgText.setVisibility(View.GONE);

            }

            // Same time-slot formatting as the left half, applied to the right-hand record.
            String rightTimeStr = DateUtils.formatDateWithWeekday(getPageItem(
                    position).getDate().getTime(), StringLookup.lookup(""), null);

            if (getPageItem(position).getDate().getTimeSlot() == 1) {
                dateListViewHolder.rightTimeText.setText(rightTimeStr
                        + StringLookup
                        .lookup(""));
            } else if (getPageItem(position).getDate().getTimeSlot() == 2) {
                dateListViewHolder.rightTimeText.setText(rightTimeStr
                        + StringLookup
                        .lookup(""));
            } else if (getPageItem(position).getDate().getTimeSlot() == 3) {
                dateListViewHolder.rightTimeText.setText(rightTimeStr
                        + StringLookup
                        .lookup(""));
            } else if (getPageItem(position).getDate().getTimeSlot() == 4) {
                dateListViewHolder.rightTimeText.setText(rightTimeStr
                        + StringLookup
                        .lookup(""));
            } else if (getPageItem(position).getDate().getTimeSlot() == 5) {
                dateListViewHolder.rightTimeText.setText(rightTimeStr
                        + StringLookup
                        .lookup(""));
            } else if (getPageItem(position).getDate().getTimeSlot() == 0) {
                dateListViewHolder.rightTimeText
                        .setText(DateUtils.formatDateWithWeekday(
                                getPageItem(position).getDate().getTime(), StringLookup.lookup(""),
                                StringLookup.lookup("")));
            }

            // Same place-id styling rule as the left half: a non-zero id gets the address
            // background, 0L clears it.
            if (getPageItem(position).getDate().getPlaceId() != 0L) {
                dateListViewHolder.rightAddressText
                        .setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                dateListViewHolder.rightAddressText.setTextColor(Color
                        .parseColor(StringLookup.lookup("")));
            } else {
                dateListViewHolder.rightAddressText.setBackgroundResource(0);
                dateListViewHolder.rightAddressText.setTextColor(Color
                        .parseColor(StringLookup.lookup("")));
            }
            dateListViewHolder.rightAddressText.setText(getPageItem(
                    position).getDate().getAddress());
            dateListViewHolder.rightThemeText.setText(getPageItem(position)
                    .getDate().getThemeName());
            // Same width cap as the left title: screen width less 195dp.
            dateListViewHolder.rightThemeText.setMaxWidth(screenWidth
                    - MyApplication.deviceInfo.dpToPx(195));

            final int rightIndex = position;
            dateListViewHolder.rightLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap on the right half posts code 36 with the right-hand record.
                            handler.obtainMessage(36, getPageItem(rightIndex)).sendToTarget();
                        }
                    });
            // Posts code 50 only for statuses 0 and 3 of the right-hand record and leaves the long
            // press unconsumed.
            dateListViewHolder.rightLayout
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            if (getPageItem(rightIndex).getStatus() == 0
                                    || getPageItem(rightIndex).getStatus() == 3)
                                handler.obtainMessage(50,
                                        getPageItem(rightIndex)).sendToTarget();
                            return false;
                        }
                    });
        }

        return convertView;
    }

    /**
     * Caches the views of both halves of one row; every field is filled once when the row is
     * inflated.
     */
    public class DateListViewHolder {
        RelativeLayout outerLayout, buttonLayout, rightLayout,
                rightButtonLayout;
        TextView themeText, timeText, addressText, buttonText, msgText,
                rightThemeText, rightTimeText, rightAddressText,
                rightButtonText, rightMsgText;

        ImageView statusImage, rightStatusImage;

        TextView statusText, rightStatusText;

        LinearLayout statusLayout, rightStatusLayout;

        TextView dateType, rightDateType;

    }

    /**
     * Rows hold two records each, rounded up: 5 records give (5 + 1) / 2 = 3 rows, 4 give 2, and
     * an empty list gives 0.
     */
    @Override
    public int getCount() {
        return (pageList.size() + 1) / 2;
    }

    @Override
    public String getCacheName() {
        // Uses the cache name carried by the page list this adapter was built with.
        return getPageList().cacheName;
    }

    @Override
    public String getPageUrl() {
        // Page address comes from StringLookup.
        return StringLookup.lookup("");
    }

    @Override
    public String getUniqueKey(OrderRecord t) {
        // Supplies no key for any record.
        return null;
    }

}
