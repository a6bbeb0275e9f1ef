/*
 * Lists quick-reply options as text rows. A tap on a row's text sends message 10 with the
 * QuestionOption as obj to the Handler, which leaves the actual sending to the screen.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import java.util.List;

/**
 * 聊天界面的快捷回复选项，点击后交给界面发送（消息 10）
 */
public class OptionAdapter extends BaseAdapter {
    private Activity activity;
    private Handler handler;
    private List<QuestionOption> options;

    public OptionAdapter(Activity activity, Handler handler, List<QuestionOption> options) {
        super();
        this.activity = activity;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public int getCount() {
        // options must not be null, since its size is read directly.
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with a null parent, so the layout params on the XML root are dropped and
            // the list supplies default ones.
            view = LayoutInflater.from(activity).inflate(R.layout.jm_conversation_option_item, null);
        }
        final QuestionOption option = options.get(position);
        TextView labelText = (TextView) view.findViewById(R.id.jm_conversation_option_item_tx);
        labelText.setText(option.getLabel());
        // The listener goes on the text view rather than the whole row, and it is set again on
        // each bind, so a recycled row sends its current option.
        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage(what, obj) leaves arg1 and arg2 at 0; the receiver gets the option
                // only through obj.
                handler.obtainMessage(10, option).sendToTarget();
            }
        });
        return view;
    }
}
