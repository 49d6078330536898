/*
 * Groups the views of one novel row together with the SearchItem that row currently shows.
 */
package com.prirenix.app000005.search;

import android.widget.ImageView;
import android.widget.TextView;

class NovelItemHolder {

    SearchItem novel;

    ImageView coverImage;

    TextView nameText;

    TextView tagText;

    TextView authorText;

    TextView introText;
}
