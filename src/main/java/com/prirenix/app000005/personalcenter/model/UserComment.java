package com.prirenix.app000005.personalcenter.model;

/**
 * A comment a user wrote, as a comment item view (NovelCommentsView) binds it. No screen reads
 * its fields yet.
 */
public class UserComment {
}
