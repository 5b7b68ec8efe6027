/*
 * A scrollable rich-text editor whose content is a vertical LinearLayout of blocks: EditText boxes
 * and RelativeLayout image blocks from edit_imageview. lastFocusedEditText marks where
 * insertBitmap splits text and places an image; the focus listener, addEditTextAt and
 * mergeWithPrevious update it. A backspace at the start of a box either removes the image block
 * above or merges the box into the text box above. getContentItems turns the children, in order,
 * into text or image-path items, and removeImageBlock relies on that list sharing the children's
 * indices.
 */
package com.brataren.mmiahotspot.client.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.sendtion.xrichtext.DataImageView;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView {

    private static final int DEFAULT_PADDING = 15;
    private LayoutTransition layoutTransition;
    private LayoutInflater inflater;
    private OnKeyListener keyListener;
    private OnClickListener deleteClickListener;
    private View.OnFocusChangeListener focusListener;
    private EditText lastFocusedEditText;
    private LinearLayout contentLayout;
    /**
     * Each new text box and image block takes the next value as its tag, so tags differ within one
     * editor.
     */
    private int tagCounter = 1;
    /**
     * Left and right padding for every text box; top and bottom come from the caller.
     */
    private int editorPadding = 0;
    private int removedIndex = 0;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        initLayoutTransition();

        // 初始化ScrollView的LayoutParams
        LayoutParams svParentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The content gets 15 dp of padding at the sides and 3 dp above and below.
        contentLayout.setPadding(dpToPx(context, DEFAULT_PADDING), dpToPx(context, 3), dpToPx(context, DEFAULT_PADDING), dpToPx(context, 3));

        addView(contentLayout, svParentParams);

        // 软件盘监听，删除第一行行首的时候删除图片
        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the EditText still handle the delete key after the merge
                // check.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    mergeWithPrevious((EditText) v);
                }
                return false;
            }
        };

        // 图片删除的点击事件
        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is the close button inside an image block, so its parent is the
                // block to remove.
                RelativeLayout parentView = (RelativeLayout) v.getParent();
                removeImageBlock(parentView);
            }
        };

        // 光标焦点监听
        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusedEditText = (EditText) v;
                }
            }
        };

        LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The first box gets the same hint that mergeWithPrevious and removeImageBlock restore
        // when the content is down to one box.
        EditText firstEdit = createEditText("\u6587\u7ae0\u6b63\u6587", dpToPx(context, 15));
        contentLayout.addView(firstEdit, firstEditParam);
        lastFocusedEditText = firstEdit;
    }

    /**
     * 初始化transition动画
     */
    private void initLayoutTransition() {
        layoutTransition = new LayoutTransition();
        contentLayout.setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                }
            }
        });

        // Adds, removals and moves of blocks animate over 300 ms.
        layoutTransition.setDuration(300);
    }

    /**
     * dp转px
     *
     * @param context
     * @param dp
     * @return
     */
    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 15 dp give
        // 22.5 + 0.5, so 23.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 处理软键盘backSpace回退事件
     *
     * @param editTxt 光标所在的文本输入框
     */
    private void mergeWithPrevious(EditText editTxt) {
        // Acts only when the selection starts at 0. For the first child the index is -1 and
        // getChildAt returns null, so nothing is merged and an empty box just gets its hint back.
        if (editTxt.getSelectionStart() == 0) {
            int editIndex = contentLayout.indexOfChild(editTxt);
            View preView = contentLayout.getChildAt(editIndex - 1);
            if (preView != null) {
                if (preView instanceof RelativeLayout) {
                    removeImageBlock(preView);
                } else if (preView instanceof EditText) {
                    // The texts are joined and the cursor placed at the join: "ab" above and "cd"
                    // here give "abcd" with the cursor after "ab". The current box is removed
                    // before focus moves.
                    String text = editTxt.getText().toString();
                    EditText preET = (EditText) preView;
                    String previousText = preET.getText().toString();

                    contentLayout.removeView(editTxt);
                    preET.setText(previousText + text);
                    preET.requestFocus();
                    preET.setSelection(previousText.length(), previousText.length());
                    lastFocusedEditText = preET;
                }
            } else if (TextUtils.isEmpty(editTxt.getText().toString())) {
                editTxt.setHint("\u6587\u7ae0\u6b63\u6587");
            }
        }
    }

    /**
     * 移除图片
     *
     * @param view
     */
    private void removeImageBlock(View view) {
        // The index is kept in removedIndex and used to read the matching entry of
        // getContentItems, which rebuilds the whole list for this one lookup.
        removedIndex = contentLayout.indexOfChild(view);
        ContentItem contentItem = getContentItems().get(removedIndex);
        if (contentItem.imagePath != null) {
            //删除图片，待扩展
        }
        contentLayout.removeView(view);
        // With only one child left, it gets the empty-editor hint back.
        if (contentLayout.getChildCount() == 1) {
            ((EditText) contentLayout.getChildAt(0)).setHint("\u6587\u7ae0\u6b63\u6587");
        }
    }

    /**
     * 生成图片布局。
     */
    private RelativeLayout createImageLayout() {
        // Inflated without a parent, so addImageAt's addView attaches it; the close button is
        // hidden and carries the block's tag.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.edit_imageview, null);
        layout.setTag(tagCounter++);
        View imageViewClose = layout.findViewById(R.id.image_close);
        imageViewClose.setVisibility(View.GONE);
        imageViewClose.setTag(layout.getTag());
        imageViewClose.setOnClickListener(deleteClickListener);
        return layout;
    }

    /**
     * 清除所有View
     */
    public void clear() {
        // Removes every block, text boxes included; nothing is added back.
        contentLayout.removeAllViews();
    }

    /**
     * 获取子View数量
     *
     * @return
     */
    public int getLastIndex() {
        // The number of blocks, which is also the index just past the last one, usable with
        // addEditTextAt or addImageAt.
        return contentLayout.getChildCount();
    }

    /**
     * 生成文本输入框
     */
    public EditText createEditText(String hint, int paddingTop) {
        EditText editText = (EditText) inflater.inflate(R.layout.rich_edittext, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        // paddingTop is used for both top and bottom padding.
        editText.setPadding(editorPadding, paddingTop, editorPadding, paddingTop);
        editText.setHint(hint);
        editText.setHintTextColor(getResources().getColor(R.color.color_afb5ba));
        editText.setTextColor(getResources().getColor(R.color.color_2b2a33));
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    /**
     * 根据绝对路径添加view
     *
     * @param imagePath
     * @param screenWidth 图片宽度
     */
    public void insertImage(String imagePath, int screenWidth) {
        // The bitmap is decoded scaled down toward screenWidth and passed on with the path.
        Bitmap bmp = decodeSampledBitmap(imagePath, screenWidth);
        insertBitmap(bmp, imagePath);
    }

    /**
     * 插入一张图片
     */
    public void insertBitmap(Bitmap bitmap, String imagePath) {
        String text = lastFocusedEditText.getText().toString();

        int cursorIndex = lastFocusedEditText.getSelectionStart();
        // The cursor splits the text into two parts, each trimmed of surrounding whitespace.
        String textBeforeCursor = text.substring(0, cursorIndex).trim();
        String textAfterCursor = text.substring(cursorIndex).trim();
        int lastFocusIndex = contentLayout.indexOfChild(lastFocusedEditText);
        // With an empty box or only whitespace before the cursor, the image goes in at the box's
        // own index, above the box, which keeps its text.
        if (text.length() == 0 || textBeforeCursor.length() == 0) {
            addImageAt(lastFocusIndex, imagePath);
            // 插入图片后清空焦点EditText的提示文字
            lastFocusedEditText.setHint("");
        } else {
            // 光标前的字符留在当前EditText
            lastFocusedEditText.setText(textBeforeCursor);
            // 光标后的字符为空时用一个空格代替
            String nextStr = textAfterCursor;
            // e.g. "hello world" with the cursor after "hello": this box keeps "hello", a new box
            // below gets "world", and the image lands between them. In the last box with nothing
            // after the cursor, the new box holds a single space.
            nextStr = nextStr.length() == 0 ? " " : nextStr;
            // 当前EditText在最后一行时，光标后的字符放入新的EditText
            if (contentLayout.getChildCount() - 1 == lastFocusIndex || textAfterCursor.length() > 0) {
                // When the box is the last child, or text follows the cursor, a new box below it
                // receives the text after the cursor and becomes lastFocusedEditText. The image
                // then lands between the two halves.
                addEditTextAt(lastFocusIndex + 1, nextStr);
            }
            // 插入imageview view
            addImageAt(lastFocusIndex + 1, imagePath);
            // 获取焦点到editText,并将光标设置到最前面。
            lastFocusedEditText.requestFocus();
            // Focus goes to lastFocusedEditText, the new lower box when one was added, else the
            // original box; either way the cursor starts at 0.
            lastFocusedEditText.setSelection(0, 0);
        }
        // 隐藏软件键盘
        hideKeyboard();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused box's window token identifies the window whose keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(lastFocusedEditText.getWindowToken(), 0);
    }

    /**
     * 在指定位置添加文本输入框并设为焦点EditText
     *
     * @param index
     * @param text
     */
    public void addEditTextAt(int index, CharSequence text) {

        // The new box becomes lastFocusedEditText without requesting focus, so a following insert
        // targets it.
        EditText editText = createEditText("", DEFAULT_PADDING);
        editText.setText(text);
        editText.setOnFocusChangeListener(focusListener);
        contentLayout.addView(editText, index);
        lastFocusedEditText = editText;
    }

    /**
     * 在指定位置添加图片
     *
     * @param index
     * @param imagePath
     */
    public void addImageAt(int index, String imagePath) {

        RelativeLayout imageLayout = createImageLayout();
        DataImageView imageView = imageLayout.findViewById(R.id.edit_imageView);
        // The absolute path is stored on the view so getContentItems can report it later.
        GlideImageLoader.getInstance().loadUrlImage(getContext(), imagePath, imageView);
        imageView.setAbsolutePath(imagePath);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int[] widthHeight = BitmapUtils.getImageSize(imagePath);
        int rotate = BitmapUtils.getExifRotation(imagePath);

        // An EXIF rotation of 90 or 270 means the image is shown on its side, so width and height
        // are swapped before the height is computed.
        if (rotate == 90 || rotate == 270) {
            int temp = widthHeight[0];
            widthHeight[0] = widthHeight[1];
            widthHeight[1] = temp;
        }

        // Keeps the image's aspect ratio at the content width. For example, 1000 px wide and a
        // 4000x3000 image give 750, or 1333 when rotated 90. Before the first layout the screen
        // width minus padding is used; an unreadable size wraps the content.
        int contentWidth = contentLayout.getWidth();
        if (contentWidth == 0) {
            contentWidth = getResources().getDisplayMetrics().widthPixels
                    - contentLayout.getPaddingLeft() - contentLayout.getPaddingRight();
        }
        int height = widthHeight[0] > 0 && widthHeight[1] > 0
                ? contentWidth * widthHeight[1] / widthHeight[0]
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        // A 10 px gap below each image.
        imageParam.bottomMargin = 10;
        imageView.setLayoutParams(imageParam);
        contentLayout.addView(imageLayout, index);
    }

    /**
     * 根据绝对路径和要求的宽度获取Bitmap
     */
    public Bitmap decodeSampledBitmap(String imagePath, int reqWidth) {
        // The first decode reads only the bounds, e.g. 3000 wide with reqWidth 1080 gives
        // 3000/1080 + 1 = 3, which the decoder rounds down to a power of 2, i.e. 2. An image no
        // wider than reqWidth loads at full size, and reqWidth must be positive for wider images.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;          //不加载到内存，只返回尺寸等信息
        BitmapFactory.decodeFile(imagePath, opt);
        int width = opt.outWidth;           //图片原始宽度
        int size = 1;       //缩放倍数
        if (width > reqWidth) {
            size = width / reqWidth + 1;
        }
        opt.inJustDecodeBounds = false;     //计算好缩放比例后，要重新设置值，加载到内存中
        opt.inSampleSize = size;            //设置缩放比例
        return BitmapFactory.decodeFile(imagePath, opt);
    }


    /**
     * 获取编辑数据
     *
     * @return
     */
    public List<ContentItem> getContentItems() {
        // One ContentItem per child in child order, so the list index equals the child index.
        List<ContentItem> items = new ArrayList<>();
        ContentItem item;

        int index = 0;
        int childCount = contentLayout.getChildCount();
        for (index = 0; index < childCount; index++) {
            View itemView = contentLayout.getChildAt(index);
            item = new ContentItem();
            if (itemView instanceof EditText) {
                item.text = ((EditText) itemView).getText().toString();
            } else if (itemView instanceof RelativeLayout) {
                DataImageView imageView = itemView.findViewById(R.id.edit_imageView);
                item.imagePath = imageView.getAbsolutePath();
            }
            items.add(item);
        }
        return items;
    }

    /**
     * 数据实体（文本或图片）
     */
    public class ContentItem {
        /**
         * getContentItems sets text for a text box and imagePath for an image block, leaving the
         * other null.
         */
        public String text;
        public String imagePath;
    }
}
