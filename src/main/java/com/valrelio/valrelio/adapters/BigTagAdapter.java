package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;

/**
 * The blog's article list: one row with each article's title. Taps are handled by TagDetails.
 */
public class BigTagAdapter extends RecyclerView.Adapter<BigTagAdapter.ArticleHolder> {

    /**
     * The rows shown, so a tap opens the article of its row after a search as well.
     */
    public JSONArray mArticles;

    public BigTagAdapter(JSONArray articles, Context context) {
        mArticles = articles;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        holder.articleTitle.setText(mArticles.optJSONObject(position).optString("title"));
    }

    @Override
    public int getItemCount() {
        return mArticles.length();
    }

    public static class ArticleHolder extends RecyclerView.ViewHolder {
        TextView articleTitle;

        public ArticleHolder(View itemView) {
            super(itemView);
            articleTitle = (TextView) itemView.findViewById(R.id.articleTitle);
            new Calligrapher(itemView.getContext()).setFont(itemView, UserManager.sharedManager().fontPath);
        }
    }
}
