/*
 * Adds no fields or methods, so an instance carries only what ResponseBase defines.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.model.http.response.ResponseBase;

public class ResponseSwitch extends ResponseBase {
}
