/*
 * Shows a friend list built in code. initData creates the list, initView wraps it in the inner
 * MyAdapter, and initWidgetActions attaches that adapter to the ListView. Each step reads the
 * field set by the step before it, so the three must run in that order. Rows recycle their views
 * through ViewHolder tags.
 */
package com.pribevan.xygj.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.MyFriend;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private ListView friListView;
    private List<MyFriend> friList;
    private MyAdapter adapter;
    @Override
    protected void initData() {
        // Four separate MyFriend objects with the same name and relation are created and added in
        // reverse order, so the list shows four identical rows.
        friList = new ArrayList<MyFriend>();
        MyFriend fri = new MyFriend();
        fri.setFriName("哭了谁疼");
        fri.setRelation_onwer("业主亲戚");
        
        MyFriend fri1 = new MyFriend();
        fri1.setFriName("哭了谁疼");
        fri1.setRelation_onwer("业主亲戚");
        
        MyFriend fri2 = new MyFriend();
        fri2.setFriName("哭了谁疼");
        fri2.setRelation_onwer("业主亲戚");
        
        MyFriend fri3 = new MyFriend();
        fri3.setFriName("哭了谁疼");
        fri3.setRelation_onwer("业主亲戚");
        friList.add(fri3);
        friList.add(fri2);
        friList.add(fri1);
        friList.add(fri);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_friend);
        // Needs friList already built by initData.
        adapter = new MyAdapter(friList);
    }

    @Override
    protected void initWidgetActions() {
        friListView = (ListView) findViewById(R.id.friend_listView);
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);

        action_bar_title.setText("我的好友");
        
        // Uses the adapter created in initView.
        friListView.setAdapter(adapter);
        
        setListener();
        
    }
    private void setListener() {
        action_bar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
    
    
    
    /**
     * Works directly on the list passed in, and each item's id is its position.
     */
    class MyAdapter extends BaseAdapter{

        private List<MyFriend> friendList;
        
        public MyAdapter(List<MyFriend> friendList) {
            this.friendList = friendList;
        }
        
        @Override
        public int getCount() {
            return friendList.size();
        }

        @Override
        public Object getItem(int position) {
            return friendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // A row view is inflated only when there is none to recycle; the holder stored as its
            // tag saves the child lookups when the view is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyFriendActivity.this).inflate(R.layout.my_friend_item, null);
                holder = new ViewHolder();
                holder.friend_head_pic = (ImageView) convertView.findViewById(R.id.friend_head_pic);
                holder.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
                holder.relation = (TextView) convertView.findViewById(R.id.relation);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Name and relation are set on every call because a recycled view still holds the
            // previous row's text; the head picture is not set here.
            holder.friend_name.setText(friendList.get(position).getFriName());
            holder.relation.setText(friendList.get(position).getRelation_onwer());
            
            return convertView;
        }
        
    }
    
    /**
     * Caches the three child views of one my_friend_item row.
     */
    class ViewHolder{
        ImageView friend_head_pic;
        TextView friend_name;
        TextView relation;
    }
}
