/*
 * Response type adding no fields to those of ResponseBase.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseZan extends ResponseBase {
}
