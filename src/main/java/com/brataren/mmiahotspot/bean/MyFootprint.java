/*
 * Section-list row for footprints. One constructor builds a titled header row, the other a row
 * wrapping one MobileFootprint.
 */
package com.brataren.mmiahotspot.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/***
 * 我的足迹实体类
 */
public class MyFootprint extends SectionEntity<MobileFootprint> {

    public MyFootprint(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyFootprint(MobileFootprint mobileWallet) {
        super(mobileWallet);
    }
}
