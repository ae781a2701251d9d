package com.dormefen.videoclip.ui;

/**
 * Holds the vid and upload token that the server returns for PublishVideoActivity's video info.
 * Both stay null until assigned.
 */
class PublishVideoState {
  final PublishVideoActivity activity;

  PublishVideoState(final PublishVideoActivity activity) {
    this.activity = activity;
  }

  String vid;
  String token;

}
