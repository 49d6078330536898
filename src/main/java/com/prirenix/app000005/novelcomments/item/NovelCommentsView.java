/*
 * Declares what one comment item view must offer: a position and a bound UserComment, plus read
 * access to its replies, user name, content, time and avatar URL. It also declares like, reply,
 * delete, hide, empty-state and refresh actions.
 */
package com.prirenix.app000005.novelcomments.item;

import android.support.annotation.NonNull;

import com.prirenix.app000005.model.CommentInfo;
import com.prirenix.app000005.personalcenter.model.UserComment;

import java.util.ArrayList;

public interface NovelCommentsView {

    void setPosition(int position);

    void bind(@NonNull UserComment comment);

    ArrayList<CommentInfo> getReplies();

    String getUserName();

    String getContent();

    long getTime();

    void like();

    void reply();

    void delete();

    String getAvatarUrl();

    void hide();

    void showEmpty();

    void refresh();
}
