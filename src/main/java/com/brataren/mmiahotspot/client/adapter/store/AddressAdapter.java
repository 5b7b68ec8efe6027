/*
 * Lists delivery addresses and marks one of them: the address whose id equals selectedAddressId
 * or, when no id is set, any address flagged default. Each row shows a two-colour name and phone
 * line, the address text, a default tag and an edit button reported through the adapter's
 * child-click listener.
 */
package com.brataren.mmiahotspot.client.adapter.store;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.store.AddressBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter {
	private int           type;
	/**
	 * When null or empty, default addresses get the marker; otherwise only the address with this
	 * id does, default or not.
	 */
	private String        selectedAddressId;
	
	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		bindAddress(baseViewHolder, (AddressBean) o);
	}
	
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getSelectedAddressId() {
		return selectedAddressId;
	}
	
	public void setSelectedAddressId(String selectedAddressId) {
		this.selectedAddressId = selectedAddressId;
	}
	
	public AddressAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}
	
	protected void bindAddress(BaseViewHolder helper, AddressBean item) {
		TextView textView = helper.getView(R.id.name_phone);
		// A two-character name and an eleven-digit phone give 15 characters: dark covers 0 to 2,
		// grey covers 3 to 15, which includes the second space and the phone.
		String nameAndPhone = item.getName() + "  " + item.getPhone();
		SpannableString ss = new SpannableString(nameAndPhone);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), item.getName().length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		
		helper.setText(R.id.tv_address_commodity, item.getAddress());
		helper.addOnClickListener(R.id.tv_edit);
		helper.setVisible(R.id.tv_default, item.isDefault());
		// The first two branches set the same icon; the else branch covers every address that is
		// neither selected nor the default used in place of a selection.
		if ((TextUtils.isEmpty(selectedAddressId) && item.isDefault())) {
			helper.setBackgroundRes(R.id.iv_address, R.mipmap.icon_address);
			helper.setText(R.id.iv_address, "");
		} else if ((!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(item.getAddressId()))) {
			helper.setBackgroundRes(R.id.iv_address, R.mipmap.icon_address);
			helper.setText(R.id.iv_address, "");
		} else {
			helper.setBackgroundRes(R.id.iv_address, R.drawable.bg_gray_oval);
			// Unmarked rows show the name's first character in a grey circle; substring needs a
			// name of at least one character.
			helper.setText(R.id.iv_address, item.getName().substring(0, 1));
		}
	}
	
	
}
