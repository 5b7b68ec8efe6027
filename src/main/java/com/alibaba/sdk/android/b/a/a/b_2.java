/*
 * Builds the parameter maps for a video-on-demand service's RPC-style GET requests and signs them
 * into a request URL. The supported actions are creating a video upload, creating a cover image
 * upload and refreshing a video upload. A caller builds one action map and one common map from the
 * three-string a method, then passes both maps with the access key secret to an URL method; every
 * URL method ends in the private signer. All methods are static and share no state, and each call
 * builds a fresh HashMap.
 */
package com.alibaba.sdk.android.b.a.a;

import android.text.TextUtils;

import com.alibaba.sdk.android.b.a.e.g;
import com.app.common.util.RequestUtils;
import com.app.common.util.SignatureUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2
{
  public static Map<String, String> a(g videoInfo, boolean fastTranscode, String templateGroupId, String storageLocation, String workflowId, String appId)
  {
    HashMap<String, String> params = new HashMap<String, String>();

    params.put("Action", "CreateUploadVideo");
    params.put("Title", videoInfo.b());
    params.put("FileName", videoInfo.f());
    params.put("FileSize", videoInfo.g());
    params.put("Description", videoInfo.c());
    params.put("CoverURL", videoInfo.i());
    params.put("CateId", String.valueOf(videoInfo.j()));
    params.put("Tags", a(videoInfo.d()));
    params.put("StorageLocation", storageLocation);
    params.put("UserData", videoInfo.e());
    // An empty or null template group id sends TranscodeMode instead, FastTranscode or NoTranscode
    // according to the flag. A non-empty id sends TemplateGroupId and leaves TranscodeMode out.
    if (TextUtils.isEmpty(templateGroupId)) {
      params.put("TranscodeMode", fastTranscode ? "FastTranscode" : "NoTranscode");
    } else {
      params.put("TemplateGroupId", templateGroupId);
    }
    params.put("WorkflowId", workflowId);
    params.put("AppId", appId);
    return params;
  }
  
  /**
   * The cover image request fixes the image type to cover and the extension to png. It does not
   * send the file name, size or cover URL used by the video request.
   */
  public static Map<String, String> a(g videoInfo, String storageLocation, String appId)
  {
    HashMap<String, String> params = new HashMap<String, String>();

    params.put("Action", "CreateUploadImage");
    params.put("ImageType", "cover");
    params.put("ImageExt", "png");
    params.put("Title", videoInfo.b());
    params.put("Tags", a(videoInfo.d()));
    params.put("CateId", String.valueOf(videoInfo.j()));
    params.put("Description", videoInfo.c());
    params.put("StorageLocation", storageLocation);
    params.put("UserData", videoInfo.e());
    params.put("AppId", appId);
    return params;
  }
  
  public static Map<String, String> a(String videoId)
  {
    HashMap<String, String> params = new HashMap<String, String>();

    params.put("Action", "RefreshUploadVideo");
    params.put("VideoId", videoId);

    return params;
  }
  
  /**
   * Holds the common parameters that go with every action. Each call draws a new nonce from
   * RequestUtils.generateNonce.
   */
  public static Map<String, String> a(String accessKeyId, String securityToken, String requestId)
  {
    HashMap<String, String> params = new HashMap<String, String>();

    params.put("Format", "json");
    params.put("Version", "2017-03-21");
    params.put("AccessKeyId", accessKeyId);
    params.put("SignatureMethod", "HMAC-SHA1");
    params.put("SignatureVersion", "1.0");
    params.put("SignatureNonce", RequestUtils.generateNonce());
    params.put("RequestId", requestId);
    // SecurityToken is added only when the token is neither null nor empty.
    if ((securityToken != null) && (securityToken.length() > 0)) {
      params.put("SecurityToken", securityToken);
    }
    return params;
  }
  
  public static String a(Map<String, String> actionParams, Map<String, String> commonParams, String accessKeySecret)
  {
    // Signs against the fixed Shanghai endpoint with GET.
    return a("https://vod.cn-shanghai.aliyuncs.com/", "GET", actionParams, commonParams, accessKeySecret);
  }
  
  public static String a(String endpoint, Map<String, String> actionParams, Map<String, String> commonParams, String accessKeySecret)
  {
    // A caller-chosen endpoint is first turned into a URL by RequestUtils.toRequestUrl.
    return a(RequestUtils.toRequestUrl(endpoint), "GET", actionParams, commonParams, accessKeySecret);
  }
  
  /**
   * Both public URL builders end here, and both always pass GET.
   */
  private static String a(String url, String method, Map<String, String> actionParams, Map<String, String> commonParams, String accessKeySecret)
  {
    String canonicalizedQuery = SignatureUtils.buildCanonicalizedQuery(SignatureUtils.mergeParameters(actionParams, commonParams));
    
    // The string to sign joins the method, the encoded slash and the encoded canonical query with
    // ampersands, for example GET&%2F&<encoded query>.
    String stringToSign = method + "&" + SignatureUtils.percentEncode("/") + "&" + SignatureUtils.percentEncode(canonicalizedQuery);
    
    String signature = SignatureUtils.computeSignature(accessKeySecret, stringToSign);
    
    // The signature goes after the canonical query as its last parameter, with both name and value
    // percent-encoded.
    String signedUrl = url + "?" + canonicalizedQuery + "&" + SignatureUtils.percentEncode("Signature") + "=" + SignatureUtils.percentEncode(signature);
    
    return signedUrl;
  }
  
  private static String a(List<String> tags)
  {
    // A null or empty list gives an empty string. Otherwise each tag is prefixed by a comma and
    // the leading comma is then stripped, so [a, b] gives ,a,b and then a,b.
    String joined = "";
    if ((tags != null) && (tags.size() > 0))
    {
      joined = "";
      for (int i = 0; i < tags.size(); i++) {
        joined = joined + "," + tags.get(i).toString();
      }
      joined = a(joined, ',');
    }
    return joined;
  }
  
  // Strips the separator from both ends until neither end starts or ends with it
  public static String a(String text, char separator)
  {
    boolean flag = true;
    while (flag)
    {
      // Worked through for ",,x,". The first pass drops one leading and one trailing comma, giving
      // ",x". The second pass drops the leading comma and stops with "x".
      int begin = text.indexOf(separator) == 0 ? 1 : 0;
      int end = text.lastIndexOf(separator) + 1 == text.length() ? text.lastIndexOf(separator) : text.length();
      // Math.max stops substring from failing on a lone separator. For "," begin is 1 and end is
      // 0, so the result is "".
      text = text.substring(begin, Math.max(begin, end));
      // The loop repeats while a separator is still left at either end. An empty string ends it.
      flag = text.length() > 0 && (text.indexOf(separator) == 0 ? true : text.lastIndexOf(separator) + 1 == text.length());
    }
    return text;
  }
}
