/*
 * Re-exports the status library's MessageType under this package without adding any members.
 */
package com.galveza.android.message;

public interface MessageType extends com.selrolin.oatos.dto.status.MessageType {

}
