/*
 * Bundles an article's detail, a product-click callback, a product list, a tracking reporter, the
 * article's id, title, author, cover and share strings, and a MutableState into one object that
 * can be called as a two-argument function. Each invoke casts both arguments to String and passes
 * them, after the ten stored values, to ArticleDetailScreenKt.handleArticleDetailAction, then
 * returns that call's Unit. Nothing is computed here, so the constructor order must keep matching
 * that function's parameter order.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.article.ArticleDetail;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ArticleDetailStateHandler implements Function2 {
    public final ArticleDetail article;
    public final Function3 onProductClick;
    public final List products;
    public final ArticleProductTrackingReporter trackingReporter;
    public final String articleId;
    public final String title;
    public final String author;
    public final String coverUrl;
    public final String shareUrl;
    /**
     * Only the reference is stored, so this is the creator's own MutableState object rather than a
     * copy.
     */
    public final MutableState state;

    public ArticleDetailStateHandler(ArticleDetail article, Function3 onProductClick, List products, ArticleProductTrackingReporter trackingReporter, String articleId, String title, String author, String coverUrl, String shareUrl, MutableState state) {
        this.article = article;
        this.onProductClick = onProductClick;
        this.products = products;
        this.trackingReporter = trackingReporter;
        this.articleId = articleId;
        this.title = title;
        this.author = author;
        this.coverUrl = coverUrl;
        this.shareUrl = shareUrl;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Unit unitHandleArticleDetailAction;
        // Each argument must be a String or null; any other type fails its cast with
        // ClassCastException before the call is made.
        unitHandleArticleDetailAction = ArticleDetailScreenKt.handleArticleDetailAction(this.article, this.onProductClick, this.products, this.trackingReporter, this.articleId, this.title, this.author, this.coverUrl, this.shareUrl, this.state, (String) p1, (String) p2);
        return unitHandleArticleDetailAction;
    }
}
