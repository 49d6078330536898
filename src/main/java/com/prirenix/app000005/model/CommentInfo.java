package com.prirenix.app000005.model;

/**
 * A comment in a list of comments (as in ChapterListResult's "list").
 */
public class CommentInfo {
}
