/*
 * Full-screen popup listing four publish actions in a single-column grid, each with an icon, a
 * title and a one-line description. setupContent builds the item list and its adapter from
 * parallel title, description and icon arrays. bindListeners then forwards item taps to the
 * caller's listener and dismisses the popup on back or on a tap on the root layout. The close icon
 * is a public field and gets no listener here, so the caller must wire it.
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

import com.brataren.mmiahotspot.bean.ad.PublishItemBean;
import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;

public class PublishPopupWindow extends PopupWindow{

    private RelativeLayout rootLayout;
    private Activity activity;
    private NoScrollGridView gridView;
    /**
     * Public so the caller can attach its own close handler.
     */
    public ImageView closeButton;
    private ArrayList<PublishItemBean> items;
    /**
     * Supplied by the caller to receive grid taps. The position it gets matches the index in
     * items.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Parallel to the titles and icons in setupContent: index i of each array describes item i.
     */
    private String[] descriptions ;

    private int mode ; // 模式
    private TextView subjectView ;
    private boolean showDescription ;

    public PublishPopupWindow(Activity context,boolean showDescription,int mode, AdapterView.OnItemClickListener listener){
        super(context);
        this.activity = context ;
        itemClickListener = listener ;
        this.showDescription = showDescription;
        this.mode = mode ;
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
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void setupContent(){
        initViews();
        items = new ArrayList<>();
        // Each time the content is built, the subject line is hidden and the grid is shown in one
        // column.
        subjectView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        gridView.setNumColumns(1);

        // 个人中心发布
        String[] titles = {"发文章","发创意","发需求","发供应"};
        descriptions = new String[]{"优秀的文章可以推荐到首页","你才思泉涌的创意可以发布到这里","有什么需求就说出来，一定有人能帮你","你擅长的就是别人需要的"};
        int[] icons = {R.mipmap.icon_pbulish_article1,R.mipmap.icon_publish_creative1,R.mipmap.icon_publish_need,R.mipmap.icon_publish_supply};

        for(int i = 0 ; i < titles.length ; i++){
            // The icon resource id is stored as a decimal string in the bean's image field, and
            // getView parses it back with Integer.parseInt.
            PublishItemBean item = new PublishItemBean(icons[i]+"",titles[i],descriptions[i]);
            items.add(item);
        }
        gridView.setAdapter(new PublishAdapter());

        // 设置弹窗的View
        this.setContentView(rootLayout);
    }

    private void initViews(){
        rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_mine_publish, null);
        gridView = (NoScrollGridView) rootLayout.findViewById(R.id.publish_grid);
        closeButton = (ImageView) rootLayout.findViewById(R.id.iv_close_publish);
        subjectView = (TextView) rootLayout.findViewById(R.id.tv_subject) ;
    }


    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class PublishViewHolder{
        ImageView icon ;
        TextView title ;
        TextView desc ;
        View divider ;
    }

    class PublishAdapter extends BaseAdapter{
        private LayoutInflater inflater = LayoutInflater.from(activity);

        @Override
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return getPublishItem(position);
        }

        public PublishItemBean getPublishItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PublishItemBean item = getPublishItem(position);
            PublishViewHolder holder ;
            if(convertView == null){
                holder = new PublishViewHolder() ;
                convertView = inflater.inflate(R.layout.view_homepublish_item,null);
                holder.icon = (ImageView) convertView.findViewById(R.id.share_img) ;
                holder.title = (TextView) convertView.findViewById(R.id.share_text) ;
                holder.desc = (TextView) convertView.findViewById(R.id.tv_desc) ;
                holder.divider = convertView.findViewById(R.id.view_divide) ;
                convertView.setTag(holder);
            }else{
                holder = (PublishViewHolder) convertView.getTag();
            }
            // Parses the resource id stored by setupContent. An image field that is not a decimal
            // integer throws NumberFormatException.
            holder.icon.setImageResource(Integer.parseInt(item.getImgUrl()));
            holder.title.setText(item.getTitle());
            holder.desc.setText(item.getDescribe());

            // Only the second row (position 1) shows its divider. Visibility is set in both
            // branches because recycled rows keep their previous state.
            if(position == 1){
                holder.divider.setVisibility(View.VISIBLE);
            }else{
                holder.divider.setVisibility(View.GONE);
            }

            return convertView;
        }
    }


}
