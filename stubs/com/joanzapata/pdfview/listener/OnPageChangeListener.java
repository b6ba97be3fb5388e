/*
 * Stand-in for the PDF view library (com.joanzapata.pdfview): the page shown has changed.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
