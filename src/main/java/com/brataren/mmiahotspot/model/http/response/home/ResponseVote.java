/*
 * Reply with no fields of its own; only ResponseBase's members apply.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

public class ResponseVote extends ResponseBase {


}
