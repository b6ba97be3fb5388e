/*
 * Stand-in for the IM kit's conversation screen: the messages of the private chat named by the
 * activity's data URI (targetId), and an input bar that sends text. Custom message types are drawn
 * by their registered providers; the rest as text with the sender's picture and name.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xutils.x;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private String targetId;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        // Only private chats are read and sent in this stub; the IM kit's own conversation screen
        // also takes the conversation type from the data URI's path, so it can show other chat
        // types.
        targetId = data == null ? null : data.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onClick(view, position, false));
        listView.setOnItemLongClickListener((parent, view, position, id) -> onClick(view, position, true));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (targetId != null && text.length() > 0) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().setOnChangeListener(this::refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().setOnChangeListener(null);
    }

    private void refresh() {
        if (targetId == null) {
            return;
        }
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, null, 0, Integer.MAX_VALUE,
                RongCommonDefine.GetMessageDirection.BEHIND, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> list) {
                        messages.clear();
                        messages.addAll(list);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(messages.size() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** The app's behaviour listener comes first; a custom message's provider gets what it leaves. */
    private boolean onClick(View view, int position, boolean longClick) {
        Message message = messages.get(position);
        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
        if (listener != null && (longClick ? listener.onMessageLongClick(getActivity(), view, message)
                : listener.onMessageClick(getActivity(), view, message))) {
            return true;
        }
        IContainerItemProvider.MessageProvider provider = providerOf(message.getContent());
        if (provider != null) {
            if (longClick) {
                provider.onItemLongClick(view, position, message.getContent(), new UIMessage(message));
            } else {
                provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
            }
        }
        return true;
    }

    private static IContainerItemProvider.MessageProvider providerOf(MessageContent content) {
        for (IContainerItemProvider.MessageProvider provider : RongIM.getMessageTemplates()) {
            if (provider.getClass().getAnnotation(ProviderTag.class).messageContent() == content.getClass()) {
                return provider;
            }
        }
        return null;
    }

    private static String textOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getTitle() + "\n" + ((RichContentMessage) content).getContent();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        return "";
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public int getViewTypeCount() {
            return RongIM.getMessageTemplates().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return RongIM.getMessageTemplates().indexOf(providerOf(messages.get(position).getContent())) + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = providerOf(message.getContent());
            if (provider != null) {
                View view = convertView != null ? convertView : provider.newView(parent.getContext(), parent);
                if (view instanceof ViewGroup) {
                    // so that a row holding a button still takes the list's clicks
                    ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
                provider.bindView(view, position, message.getContent(), new UIMessage(message));
                return view;
            }
            LinearLayout row = convertView != null ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
            if (convertView == null) {
                row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(96, 96));
                row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            ImageView portrait = (ImageView) row.getChildAt(0);
            TextView view = (TextView) row.getChildAt(1);
            view.setPadding(24, 12, 24, 12);
            boolean notice = message.getContent() instanceof InformationNotificationMessage;
            view.setGravity(notice ? Gravity.CENTER : Gravity.START);
            final UserInfo sender = notice || message.getSenderUserId() == null ? null : RongIM.getUserInfo(message.getSenderUserId());
            String name = sender == null || sender.getName() == null ? "" : sender.getName() + "：";
            view.setText(name + textOf(message.getContent()));
            // the sender's picture from the user info provider; a tap on it goes to the app's listener
            portrait.setVisibility(sender == null ? View.GONE : View.VISIBLE);
            portrait.setImageDrawable(null);
            if (sender != null && sender.getPortraitUri() != null) {
                x.image().bind(portrait, sender.getPortraitUri().toString());
            }
            portrait.setOnClickListener(v -> {
                if (RongIM.getConversationBehaviorListener() != null) {
                    RongIM.getConversationBehaviorListener().onUserPortraitClick(getActivity(), Conversation.ConversationType.PRIVATE, sender);
                }
            });
            return row;
        }
    }
}
