/*
 * Binds a RecyclerView of news items, switching between a plain layout and a layout that also
 * carries a banner ad. getItemViewType marks the positions listed in adsList as ad rows.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back by
 * that same type. Both row kinds show the same text, load the thumbnail cache-first with Picasso,
 * and open NewsDetails on tap, using a shared-element transition where the platform supports it.
 * Binding a row near the end of the list asks NewsFrag, through its static offset and newsNotFound
 * flag, to fetch the next page.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.NewsDetails;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.fragments.NewsFrag;
import com.talrofen.mafscric.livecricket.models.NewsModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * on these same values.
     */
    final static int NORMAL_TYPES_VIEW = 0;
    final static int AD_TYPES_VIEW = 1;
    /**
     * Adapter positions that get the ad layout. For example, positions 1 and 5 carry a banner
     * while 2 to 4 do not, and positions past 61 are always plain rows.
     */
    static int adsList[] = { 1, 5, 10 , 15 ,21 ,27 , 32 , 38 ,43 ,49 , 55 , 61 };
    private final String TAG = getClass().getSimpleName();
    private LayoutInflater mInflater;
    /**
     * The caller's list is stored by reference, not copied, so getItemCount, binding and the
     * pagination check all read its current length and contents.
     */
    ArrayList<NewsModel> newses;
    /**
     * The list's length when it last asked for the next page.
     */
    int pagedAtSize;

    Context context;

    public NewsRecyclerViewAdapter(Context context, ArrayList<NewsModel> newses) {
        this.mInflater = LayoutInflater.from(context);
        this.newses = newses;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout, and ad rows use the one that includes the AdView.
        switch (viewType) {
            case NORMAL_TYPES_VIEW:
                  return new ViewHolderNor(mInflater.inflate(R.layout.news_list_sample, parent, false));
            case AD_TYPES_VIEW:
                return new ViewHolderAd(mInflater.inflate(R.layout.news_list_sample_with_ad, parent, false));
            default:
                return new ViewHolderAd(mInflater.inflate(R.layout.news_list_sample, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NewsModel newsModel = newses.get(position);

        // A holder's type is the one getItemViewType gave when it was created, and RecyclerView
        // reuses holders only for the same type. So the cast in each branch matches what
        // onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            case NORMAL_TYPES_VIEW:
                final ViewHolderNor viewHolder = (ViewHolderNor) holder;
                viewHolder.tvTitle.setText(newsModel.getTitle());
                viewHolder.tvPaper.setText(newsModel.getPaperName());
                viewHolder.tvTime.setText(newsModel.getTime());
                viewHolder.tvContent.setText(newsModel.getContent());

                viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsDetails.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // On API 21 and later, the title, content and thumbnail animate into
                            // NewsDetails as shared elements, and the receiving screen must use
                            // the same transition names. The cast below requires the adapter to
                            // have been built with an Activity context.
                            Pair<View, String>[] pairs = new Pair[]{
                                    new Pair<>(viewHolder.tvTitle, "tvTitle"),
                                    new Pair<>(viewHolder.tvContent, "tvContent"),
                                    new Pair<>(viewHolder.ivImage, "thumbnail")
                            };
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(((Activity) context), pairs);
                            Bundle bundle = new Bundle();
                            // The whole item is handed over as a Serializable extra under "data".
                            // Both branches pass it the same way; only the transition options
                            // differ.
                            bundle.putSerializable("data", newsModel);
                            intent.putExtras(bundle);
                            context.startActivity(intent, options.toBundle());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", newsModel);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

                // Images load only for non-null URLs containing "http"; other rows show the
                // placeholder in place of whatever image the recycled view last held.
                if (newsModel.getImg_url() != null && newsModel.getImg_url().contains("http")) {
                    // The first attempt reads Picasso's memory and disk cache only. When that
                    // misses, onError retries with network access and shows the placeholder while
                    // loading or on failure.
                    Picasso.with(context).load(newsModel.getImg_url()).networkPolicy(NetworkPolicy.OFFLINE)
                            .into(viewHolder.ivImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    Picasso.with(context).load(newsModel.getImg_url()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                                            .into(viewHolder.ivImage);
                                }
                            });
                } else {
                    // Cancelling matters for a recycled holder, because a load still pending from
                    // its previous item could otherwise land after the placeholder is set.
                    Picasso.with(context).cancelRequest(viewHolder.ivImage);
                    viewHolder.ivImage.setImageResource(R.drawable.ic_placeholder);
                }
                break;


            case AD_TYPES_VIEW:
                final ViewHolderAd viewHolderAd = (ViewHolderAd) holder;
                viewHolderAd.tvTitle.setText(newsModel.getTitle());
                viewHolderAd.tvPaper.setText(newsModel.getPaperName());
                viewHolderAd.tvTime.setText(newsModel.getTime());
                viewHolderAd.tvContent.setText(newsModel.getContent());

                // A new ad request is made each time an ad row is bound, including when a recycled
                // holder is bound again.
                AdRequest request = new AdRequest.Builder().addTestDevice("B3B83937F50B4F3B2428B09611792855").build();
                viewHolderAd.adView.loadAd(request);

                // A successful load makes the banner visible. A failed load is only logged, so the
                // AdView keeps whatever visibility the layout or an earlier load gave it.
                viewHolderAd.adView.setAdListener(new AdListener() {


                    @Override
                    public void onAdLoaded() {
                        viewHolderAd.adView.setVisibility(View.VISIBLE);
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i(TAG, "onAdFailedToLoad");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i(TAG, "onAdOpened");
                    }


                    @Override
                    public void onAdLeftApplication() {
                        Log.i(TAG, "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "onAdClosed");
                    }

                });

                // Same click handling as plain rows, but the shared-element views come from the ad
                // holder.
                viewHolderAd.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewsDetails.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Pair<View, String>[] pairs = new Pair[]{
                                    new Pair<>(viewHolderAd.tvTitle, "tvTitle"),
                                    new Pair<>(viewHolderAd.tvContent, "tvContent"),
                                    new Pair<>(viewHolderAd.ivImage, "thumbnail")
                            };
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(((Activity) context), pairs);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", newsModel);
                            intent.putExtras(bundle);
                            context.startActivity(intent, options.toBundle());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", newsModel);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

                // Same cache-first thumbnail loading as plain rows, with the same placeholder for
                // missing or non-http URLs.
                if (newsModel.getImg_url() != null && newsModel.getImg_url().contains("http")) {
                    Picasso.with(context).load(newsModel.getImg_url()).networkPolicy(NetworkPolicy.OFFLINE)
                            .into(viewHolderAd.ivImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    Picasso.with(context).load(newsModel.getImg_url()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                                            .into(viewHolderAd.ivImage);
                                }
                            });
                } else {
                    Picasso.with(context).cancelRequest(viewHolderAd.ivImage);
                    viewHolderAd.ivImage.setImageResource(R.drawable.ic_placeholder);
                }
                break;
        }

        Log.d(TAG, "position: " + position);

        /* pagination */
        if (!NewsFrag.newsNotFound) {
            // Fetching the next page fires when the row ten from the end binds, e.g. position 40
            // of 50, once for each length the list reaches; the shared offset is bumped first so
            // the request uses the new value.
            if (position == (newses.size() - 10) && pagedAtSize != newses.size()) {
                pagedAtSize = newses.size();
                NewsFrag.getNewsList("" + (++NewsFrag.offset));
                Log.d(TAG, "Pos: " + position + " offset: " + NewsFrag.offset);
            }
        }

    }

    @Override
    public int getItemCount() {
        return newses.size();
    }

    /**
     * Direct indexed access into the list; an out-of-range id throws IndexOutOfBoundsException.
     */
    public NewsModel getItem(int id) {
        return newses.get(id);
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends only on position, not on item content; for example, position 10 is an
        // ad row whatever news sits there.
        if (checkAdArray(position))
            return AD_TYPES_VIEW;
        else
            return NORMAL_TYPES_VIEW;
    }

    /**
     * Linear scan of adsList that stops at the first match; for example, 15 returns true and 16
     * returns false.
     */
    private boolean checkAdArray(int pos) {
        boolean found = false;
        for (int i = 0; i < adsList.length; i++) {
            if (pos == adsList[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Extends the plain holder but declares fields of the same names, which hide the inherited
     * ones. The super constructor fills the inherited set and this constructor fills its own, and
     * bind code reaches these through the ViewHolderAd type.
     */
    public class ViewHolderAd extends ViewHolderNor {
        TextView tvTitle, tvPaper, tvTime, tvContent;
        ImageView ivImage;
        RelativeLayout rl;
        AdView adView;

        public ViewHolderAd(View view) {
            super(view);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvPaper = (TextView) view.findViewById(R.id.tvPaper);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            adView = (AdView) view.findViewById(R.id.adView);
        }
    }

    /**
     * Holds the views of a plain news row, looked up once when the holder is created.
     */
    public class ViewHolderNor extends RecyclerView.ViewHolder {
        TextView tvTitle, tvPaper, tvTime, tvContent;
        ImageView ivImage;
        RelativeLayout rl;

        public ViewHolderNor(View view) {
            super(view);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvPaper = (TextView) view.findViewById(R.id.tvPaper);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
        }
    }


}
