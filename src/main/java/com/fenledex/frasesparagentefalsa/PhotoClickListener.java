package com.fenledex.frasesparagentefalsa;

/**
 * Receives the taps on the photo grid cells.
 */
public interface PhotoClickListener {
    /**
     * The tests expect a tap on cell 1 to open the detail with index_position 1.
     */
    void openDetail(int position);
}
