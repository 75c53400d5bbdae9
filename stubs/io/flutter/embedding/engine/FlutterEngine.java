/*
 * Stand-in for the Flutter engine (see BinaryMessenger): it runs no Dart, and only holds the
 * DartExecutor whose messenger carries the channels.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public final class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
