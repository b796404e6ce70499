/*
 * Shows a single news story passed in the starting intent. The title, paper, time, content and
 * image come from one NewsModel. A button hands the story's link to the system browser, and the up
 * arrow closes the screen.
 */
package com.talrofen.mafscric.livecricket;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.models.NewsModel;

/**
 * One news story, passed as "data" by the news list; its button opens the full story in a browser.
 */
public class NewsDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        // Assumes the intent carries extras and that "data" holds a NewsModel; otherwise getExtras
        // or the cast fails before any view is filled.
        final NewsModel news = (NewsModel) getIntent().getExtras().getSerializable("data");
        getSupportActionBar().setTitle(news.getPaperName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tvTitle)).setText(news.getTitle());
        ((TextView) findViewById(R.id.tvPaper)).setText(news.getPaperName());
        ((TextView) findViewById(R.id.tvTime)).setText(news.getTime());
        ((TextView) findViewById(R.id.tvContent)).setText(news.getContent());
        // An image is requested only when the url contains "http"; otherwise the ImageView keeps
        // whatever its layout gives it.
        if (news.getImg_url() != null && news.getImg_url().contains("http")) {
            // The placeholder shows while loading and also replaces the image if loading fails.
            Picasso.with(this).load(news.getImg_url()).placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder).into((ImageView) findViewById(R.id.ivImage));
        }
        findViewById(R.id.btnReadMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news object is final, so the click listener reads the same story that was
                // shown.
                CommonUtils.gotoPortal(NewsDetails.this, news.getNews_url());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one, instead of going to a declared
        // parent activity.
        finish();
        return true;
    }
}
