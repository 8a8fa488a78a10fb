/*
 * Callback that receives the position of a clicked item.
 */
package com.mivorio.dev249561.app588351;

public interface ItemClickListener {
    void onItemClick(int index);
}
