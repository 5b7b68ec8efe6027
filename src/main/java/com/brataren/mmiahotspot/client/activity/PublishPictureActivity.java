package com.brataren.mmiahotspot.client.activity;

/**
 * 发布图集：与 PublishDiscoverActivity 为同一页面（读 "imgList"，上传图片后发布，成功时 RESULT_OK）。
 */
public class PublishPictureActivity extends PublishDiscoverActivity {
}
