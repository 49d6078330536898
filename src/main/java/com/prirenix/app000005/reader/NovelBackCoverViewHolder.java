/*
 * Inflates the back cover layout once and keeps every view the reader binds there. The views form
 * alternative groups: a comment entry or a comments block, where the comments block holds the hot
 * comments or an empty state, and a single-book layout or a multi-book view for the
 * recommendations. The holder itself shows or hides none of them, so whoever binds it must pick
 * one view from each pair.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.FourBookItemView;

/**
 * The reader's back cover: the book's comments (an entry button, or up to two hot comments),
 * the recommended books (one or several) and the bottom ad.
 */
class NovelBackCoverViewHolder {
    final View root;
    final View extraView;
    /**
     * The entry group has its own novel name and title views, apart from those of the comments
     * group, so whichever group is visible needs its own texts filled.
     */
    final View commentEntryLayout;
    final TextView novelNameText;
    final TextView commentTitleText;
    final TextView commentEntryButton;
    /**
     * The comments group: its name and title, a hot label, up to two avatar-and-text rows and a
     * more button.
     */
    final View commentsLayout;
    final TextView commentsNovelNameText;
    final TextView commentsTitleText;
    final View hotCommentsLabel;
    final View hotCommentsLayout;
    final ImageView firstAvatarImage;
    final TextView firstCommentText;
    /**
     * The second comment has its own layout, so it can be hidden as one piece when only one hot
     * comment exists.
     */
    final View secondCommentLayout;
    final ImageView secondAvatarImage;
    final TextView secondCommentText;
    final TextView moreCommentsButton;
    /**
     * An empty state and a first-comment button, held beside the hot comments layout.
     */
    final View emptyCommentsView;
    final TextView firstCommentButton;
    final TextView recommendTitleText;
    /**
     * The single-book group: a background, cover, name, intro, author, divider and category.
     */
    final View singleBookLayout;
    final View bookBackgroundView;
    final ImageView bookCoverImage;
    final TextView bookNameText;
    final TextView bookIntroText;
    final TextView bookAuthorText;
    /**
     * Held as a TextView, so the layout must declare a TextView, or a subclass of it, under this
     * id.
     */
    final TextView bookDivider;
    final TextView bookCategoryText;
    final View recommendLabel;
    /**
     * The layout must declare a FourBookItemView here, or this assignment fails with a
     * ClassCastException.
     */
    final FourBookItemView multiBookView;
    final ImageView advImage;

    NovelBackCoverViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params and the caller must add
        // root. Every id missing from the layout leaves its field null, so a renamed id shows up
        // at bind time, not here.
        root = LayoutInflater.from(context).inflate(R.layout.reader_back_cover, parent, false);
        extraView = root.findViewById(R.id.reader_back_cover_extra);
        commentEntryLayout = root.findViewById(R.id.reader_back_cover_comment_entry);
        novelNameText = root.findViewById(R.id.reader_back_cover_entry_novel_name);
        commentTitleText = root.findViewById(R.id.reader_back_cover_entry_title);
        commentEntryButton = root.findViewById(R.id.reader_back_cover_entry_button);
        commentsLayout = root.findViewById(R.id.reader_back_cover_comments);
        commentsNovelNameText = root.findViewById(R.id.reader_back_cover_comments_novel_name);
        commentsTitleText = root.findViewById(R.id.reader_back_cover_comments_title);
        hotCommentsLabel = root.findViewById(R.id.reader_back_cover_hot_label);
        hotCommentsLayout = root.findViewById(R.id.reader_back_cover_hot_comments);
        firstAvatarImage = root.findViewById(R.id.reader_back_cover_first_avatar);
        firstCommentText = root.findViewById(R.id.reader_back_cover_first_comment);
        secondCommentLayout = root.findViewById(R.id.reader_back_cover_second_layout);
        secondAvatarImage = root.findViewById(R.id.reader_back_cover_second_avatar);
        secondCommentText = root.findViewById(R.id.reader_back_cover_second_comment);
        moreCommentsButton = root.findViewById(R.id.reader_back_cover_more_comments);
        emptyCommentsView = root.findViewById(R.id.reader_back_cover_empty_comments);
        firstCommentButton = root.findViewById(R.id.reader_back_cover_first_comment_button);
        recommendTitleText = root.findViewById(R.id.reader_back_cover_recommend_title);
        singleBookLayout = root.findViewById(R.id.reader_back_cover_single_book);
        bookBackgroundView = root.findViewById(R.id.reader_back_cover_book_bg);
        bookCoverImage = root.findViewById(R.id.reader_back_cover_book_cover);
        bookNameText = root.findViewById(R.id.reader_back_cover_book_name);
        bookIntroText = root.findViewById(R.id.reader_back_cover_book_intro);
        bookAuthorText = root.findViewById(R.id.reader_back_cover_book_author);
        bookDivider = root.findViewById(R.id.reader_back_cover_book_divider);
        bookCategoryText = root.findViewById(R.id.reader_back_cover_book_category);
        recommendLabel = root.findViewById(R.id.reader_back_cover_recommend_label);
        multiBookView = root.findViewById(R.id.reader_back_cover_multi_book);
        advImage = root.findViewById(R.id.reader_back_cover_adv);
    }
}
