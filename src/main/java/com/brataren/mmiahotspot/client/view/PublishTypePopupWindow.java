/*
 * Full-screen popup offering three content types in a grid, each row an icon and a title.
 * setupContent turns the parallel title and icon arrays into string maps keyed "ItemImage" and
 * "ItemText" and installs an adapter that reads them back. bindListeners then forwards item taps
 * to the caller and makes the back key dismiss the popup. No click listener is set on the root
 * layout, and the public close icon is left for the caller to wire.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布图文和视频的弹窗
 */
public class PublishTypePopupWindow extends PopupWindow{

    private RelativeLayout rootLayout;
    private Activity activity;
    private NoScrollGridView gridView;
    public ImageView closeButton;
    /**
     * One map per row. Its two keys must match the ones read in getView.
     */
    private ArrayList<HashMap<String, String>> items;
    private AdapterView.OnItemClickListener itemClickListener;

    public PublishTypePopupWindow(Activity context, AdapterView.OnItemClickListener listener){
        super(context);
        this.activity = context ;
        itemClickListener = listener ;
        setupContent();
        bindListeners();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        // Being focusable lets the root layout receive the back key.
        setFocusable(true);
    }

    /**
     * 显示popupwindow，并设置位置
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    protected void bindListeners(){
        gridView.setOnItemClickListener(itemClickListener);
        // 监听返回键
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        // Back is consumed and closes the popup; other keys pass on.
                        dismiss();
                        flag = true;
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });
    }

    protected void setupContent(){
        initViews();
        items = new ArrayList<>();
        HashMap<String, String> map ;
        String[] titles = {"文章","图集","视频"};
        int[] icons = {R.mipmap.icon_publish_article
                ,R.mipmap.icon_mine_publish_pics
                ,R.mipmap.icon_mine_publish_video
        };

        for(int i = 0 ; i < titles.length ; i++){
            map = new HashMap<String, String>();
            // The map holds only strings, so the icon resource id is stored as a decimal string
            // and getView parses it back.
            map.put("ItemImage",icons[i]+"");
            map.put("ItemText",titles[i]);
            items.add(map);
        }
        gridView.setAdapter(new TypeAdapter());


        // 设置弹窗的View
        this.setContentView(rootLayout);
    }

    private void initViews(){
        rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_home_publish, null);
        gridView = (NoScrollGridView) rootLayout.findViewById(R.id.publish_grid);
        closeButton = (ImageView) rootLayout.findViewById(R.id.iv_close_publish);
    }


    /**
     * Caches a row's icon and title views in its tag so recycled rows skip findViewById.
     */
    class TypeViewHolder{
        ImageView icon ;
        TextView title ;
    }

    class TypeAdapter extends BaseAdapter{
        private LayoutInflater inflater = LayoutInflater.from(activity);

        @Override
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return getItemMap(position);
        }

        public HashMap<String,String> getItemMap(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap<String, String> map = getItemMap(position);
            TypeViewHolder holder ;
            if(convertView == null){
                holder = new TypeViewHolder() ;
                convertView = inflater.inflate(R.layout.view_homepublish_item,null);
                holder.icon = (ImageView) convertView.findViewById(R.id.share_img) ;
                holder.title = (TextView) convertView.findViewById(R.id.share_text) ;
                convertView.setTag(holder);
            }else{
                holder = (TypeViewHolder) convertView.getTag();
            }
            // A missing "ItemImage" key yields null, and parseInt then throws
            // NumberFormatException.
            holder.icon.setImageResource(Integer.parseInt(map.get("ItemImage")));
            holder.title.setText(map.get("ItemText"));

            return convertView;
        }
    }


}
