package com.jalretix.pocket.facebook;

/**
 * Every field is kept as raw text, even flags, counts and the nested objects sketched in the
 * trailing notes. Nothing here converts them to typed values.
 */
public class Page extends Entity {

    private String can_like;        //"false",
    private String liked;   //"false",
    private String show_gray_check; //"false",
    private String subtitle;    //"Facebook । Technology Company",
    private String render_type; //"line",
    private String debug_info;  /*      {
     "is_featured": false,
     "is_fallback_hub": false,
     "term_score": 1120.7738760855
     },*/
    private String does_viewer_follow_topic;    //"false",
    private String pages_verified_badge;    //"false",
    private String is_fallback_hub; //"false",
    private String connected_page;  /* {
     "id": "20531316728",
     "name": "Facebook"
     },*/
    private String extended_match;  //"",
    private String feedback_count;  //"69080975",
    private String author_names;    //"",
    private String city_id; //"0",
    private String city_text;   //"Menlo Park, California"

}
