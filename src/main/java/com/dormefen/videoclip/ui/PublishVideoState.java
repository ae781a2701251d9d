package com.dormefen.videoclip.ui;

/**
 * Holds the title and description for PublishVideoActivity. Both stay null until assigned.
 */
class PublishVideoState {
  final PublishVideoActivity activity;

  PublishVideoState(final PublishVideoActivity activity) {
    this.activity = activity;
  }

  String title;
  String description;

}
