// Stand-in for the TaCZ gun mod in this project: a loaded attachment's common index entry.
package com.tacz.guns.resource.index;

public class CommonAttachmentIndex {
}
