// Stand-in for the mini-app host's preload entry (com.tt.miniapphost.entity.PreLoadAppEntity); no caller here reads
// a field of it.
package com.tt.miniapphost.entity;

public class PreLoadAppEntity {
}
