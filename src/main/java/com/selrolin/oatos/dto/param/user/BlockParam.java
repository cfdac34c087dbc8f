/*
 * Extends BlockUserParam with blockByUserId, so one request carries both blockUserId and
 * blockByUserId; each is a primitive long defaulting to 0.
 */
package com.selrolin.oatos.dto.param.user;

public class BlockParam extends BlockUserParam {

    private static final long serialVersionUID = 1L;
    
    private long blockByUserId;

    public long getBlockByUserId() {
        return blockByUserId;
    }

    public void setBlockByUserId(long blockByUserId) {
        this.blockByUserId = blockByUserId;
    }
    
}
