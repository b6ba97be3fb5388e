/*
 * Displays an agreement PDF read from a fixed file under external storage. loadData styles the
 * title and loads the file starting at page 1. Because the activity registers itself as the page
 * listener, each page change updates a "page/total" counter.
 */
package com.tz.nsb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.tz.nsb.R;
import com.tz.nsb.base.BaseActivity;
import com.tz.nsb.view.TitleBarView;

import java.io.File;

public class PdfViewActivity extends BaseActivity implements OnPageChangeListener {
    private PDFView mPDFView;

    private TextView mCount;
    private TitleBarView mTitle;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        // The intent carries only FLAG_ACTIVITY_CLEAR_TASK and no extras; the file to show is
        // fixed in loadData.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_pdf_show;
    }

    @Override
    protected void findView() {
        mPDFView = $(R.id.pdf_view);
        mCount = $(R.id.count_text);
        mTitle = $(R.id.pdf_view_title);
    }

    @Override
    protected void regListener() {
        mTitle.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        mTitle.setBackground(getResources().getColor(R.color.color_head_top_title));
        mTitle.setTitle(R.string.nsb_agreement_title);
        mTitle.setTitleTextSize(18);
        mTitle.setTitleTextColor(getResources().getColor(R.color.color_text_nick));

        // The file is read from <external storage>/temp/agreement.pdf; nothing here creates or
        // checks it before loading.
        String pdfName = Environment.getExternalStorageDirectory() + "/temp";
        File file = new File(pdfName, "agreement.pdf");
        // The page passed to defaultPage is 1, so loading starts at the first page.
        Integer pageNumber = 1;
        mPDFView.fromFile(file)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .load();
    }

    @Override
    public void requestServer() {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The counter shows the values the viewer reports, for example "3/10" for page 3 of 10.
        mCount.setText(page + "/" + pageCount);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
