/*
 * Adds no fields, so it exposes only what the response base holds.
 */
package com.brataren.mmiahotspot.model.http.response;

public class ResponseEmpty extends ResponseBase {
}
