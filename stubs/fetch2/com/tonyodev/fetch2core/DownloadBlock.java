/*
 * Stand-in for the Fetch2 download library (not served here): a part of a download. The stand-in
 * downloads in one piece, so it reports no blocks.
 */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
