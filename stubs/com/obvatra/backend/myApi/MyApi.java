// Stand-in for the market backend's generated Endpoints client MyApi: the same calls, answered from a market kept in this process's memory; no request leaves the device. The daily-reward check answers its display settings all off.
package com.obvatra.backend.myApi;

import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.obvatra.backend.myApi.model.BuyItemParams;
import com.obvatra.backend.myApi.model.BuyItemResult;
import com.obvatra.backend.myApi.model.FinalizeSellParams;
import com.obvatra.backend.myApi.model.FinalizeSellResult;
import com.obvatra.backend.myApi.model.FindBestPriceResult;
import com.obvatra.backend.myApi.model.FindPlayersItemsResult;
import com.obvatra.backend.myApi.model.MyResponse;
import com.obvatra.backend.myApi.model.MyResponse2;
import com.obvatra.backend.myApi.model.MySaleItem;
import com.obvatra.backend.myApi.model.PutOnSaleParams;
import com.obvatra.backend.myApi.model.RemoveFromSaleParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyApi extends AbstractGoogleJsonClient {

    /** Kept only as the client's root; nothing is sent there. */
    private static final String DEFAULT_ROOT_URL = "http://localhost/_ah/api/";
    private static final String DEFAULT_SERVICE_PATH = "myApi/v1/";

    /** How many items one player may have on the market (on sale, or sold and not yet collected). */
    private static final int MAX_ITEMS_PER_PLAYER = 10;

    /** Every sale, keyed by the item guid, oldest first. Shared by all clients in the process. */
    private static final Map<String, Sale> SALES = new LinkedHashMap<>();

    MyApi(Builder builder) {
        super(builder);
    }

    /** Result 0: on sale; 1: this item is on the market already; 2: the player has too many items on the market. */
    public PutOnSale putOnSale(PutOnSaleParams content) throws IOException {
        PutOnSale request = new PutOnSale(content);
        initialize(request);
        return request;
    }

    /** Result 0: taken off the market; 1: already sold (collect it with finalizeSell); 2: no such sale of this player. */
    public TakeFromSale takeFromSale(RemoveFromSaleParams content) throws IOException {
        TakeFromSale request = new TakeFromSale(content);
        initialize(request);
        return request;
    }

    /**
     * Buys the cheapest sale of the card when the offer reaches its price. Result 0: bought, at
     * the sale's price; 1: the cheapest sale now asks more, given as the best price; 2: nothing of
     * this card is on sale.
     */
    public BuyItem buyItem(BuyItemParams content) throws IOException {
        BuyItem request = new BuyItem(content);
        initialize(request);
        return request;
    }

    /** The lowest price the card is on sale for, 0 when it is not on sale. */
    public FindBestPrice findBestPrice(Integer itemId) throws IOException {
        FindBestPrice request = new FindBestPrice(itemId);
        initialize(request);
        return request;
    }

    /** The player's items on the market: on sale, or sold and not yet collected. */
    public FindPlayerItems findPlayerItems(String uid) throws IOException {
        FindPlayerItems request = new FindPlayerItems(uid);
        initialize(request);
        return request;
    }

    /** Result 0: the sold item is collected, with the price it sold for; 1: not sold yet; 2: no such sale of this player. */
    public FinalizeSell finalizeSell(FinalizeSellParams content) throws IOException {
        FinalizeSell request = new FinalizeSell(content);
        initialize(request);
        return request;
    }

    /**
     * The display settings the app shows cards with. The server's settings are not rebuilt: the
     * answer has names, 2018 names and pictures all off.
     */
    public CheckDailyReward checkDailyReward() throws IOException {
        CheckDailyReward request = new CheckDailyReward();
        initialize(request);
        return request;
    }

    private static final class Sale {
        final String guid;
        final int itemId;
        final int price;
        final String sellerUid;
        boolean sold;

        Sale(String guid, int itemId, int price, String sellerUid) {
            this.guid = guid;
            this.itemId = itemId;
            this.price = price;
            this.sellerUid = sellerUid;
        }
    }

    /** The unsold sale of the card with the lowest price (the oldest among equal prices), or null. */
    private static Sale cheapest(int itemId) {
        Sale best = null;
        for (Sale sale : SALES.values()) {
            if (!sale.sold && sale.itemId == itemId && (best == null || sale.price < best.price)) {
                best = sale;
            }
        }
        return best;
    }

    /** A request of this client; execute() answers from the market in memory. */
    public abstract class MyApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {
        MyApiRequest(String method, Object content, Class<T> responseClass) {
            super(MyApi.this, "POST", method, content, responseClass);
        }

        @Override
        public T execute() throws IOException {
            synchronized (SALES) {
                return answer();
            }
        }

        abstract T answer();
    }

    public class PutOnSale extends MyApiRequest<MyResponse> {
        private final PutOnSaleParams params;

        PutOnSale(PutOnSaleParams params) {
            super("putOnSale", params, MyResponse.class);
            this.params = params;
        }

        @Override
        MyResponse answer() {
            if (SALES.containsKey(params.getItemGuid())) {
                return new MyResponse().setResult(1);
            }
            int items = 0;
            for (Sale sale : SALES.values()) {
                if (sale.sellerUid.equals(params.getUid())) {
                    items++;
                }
            }
            if (items >= MAX_ITEMS_PER_PLAYER) {
                return new MyResponse().setResult(2);
            }
            SALES.put(params.getItemGuid(), new Sale(params.getItemGuid(), params.getItemId(), params.getPrice(), params.getUid()));
            return new MyResponse().setResult(0);
        }
    }

    public class TakeFromSale extends MyApiRequest<MyResponse> {
        private final RemoveFromSaleParams params;

        TakeFromSale(RemoveFromSaleParams params) {
            super("takeFromSale", params, MyResponse.class);
            this.params = params;
        }

        @Override
        MyResponse answer() {
            Sale sale = SALES.get(params.getItemGuid());
            if (sale == null || !sale.sellerUid.equals(params.getUid())) {
                return new MyResponse().setResult(2);
            }
            if (sale.sold) {
                return new MyResponse().setResult(1);
            }
            SALES.remove(sale.guid);
            return new MyResponse().setResult(0);
        }
    }

    public class BuyItem extends MyApiRequest<BuyItemResult> {
        private final BuyItemParams params;

        BuyItem(BuyItemParams params) {
            super("buyItem", params, BuyItemResult.class);
            this.params = params;
        }

        @Override
        BuyItemResult answer() {
            Sale sale = cheapest(params.getItemId());
            if (sale == null) {
                return new BuyItemResult().setResult(2);
            }
            if (sale.price > params.getPrice()) {
                return new BuyItemResult().setResult(1).setBestPrice(sale.price);
            }
            sale.sold = true;
            return new BuyItemResult().setResult(0).setTransactionPrice(sale.price);
        }
    }

    public class FindBestPrice extends MyApiRequest<FindBestPriceResult> {
        private final Integer itemId;

        FindBestPrice(Integer itemId) {
            super("findBestPrice", null, FindBestPriceResult.class);
            this.itemId = itemId;
        }

        @Override
        FindBestPriceResult answer() {
            Sale sale = cheapest(itemId);
            return new FindBestPriceResult().setPrice(sale == null ? 0 : sale.price);
        }
    }

    public class FindPlayerItems extends MyApiRequest<FindPlayersItemsResult> {
        private final String uid;

        FindPlayerItems(String uid) {
            super("findPlayerItems", null, FindPlayersItemsResult.class);
            this.uid = uid;
        }

        @Override
        FindPlayersItemsResult answer() {
            List<MySaleItem> items = new ArrayList<>();
            for (Sale sale : SALES.values()) {
                if (sale.sellerUid.equals(uid)) {
                    items.add(new MySaleItem().setItemGuid(sale.guid).setItemId(sale.itemId)
                            .setPrice(sale.price).setSold(sale.sold));
                }
            }
            return new FindPlayersItemsResult().setItems(items);
        }
    }

    public class FinalizeSell extends MyApiRequest<FinalizeSellResult> {
        private final FinalizeSellParams params;

        FinalizeSell(FinalizeSellParams params) {
            super("finalizeSell", params, FinalizeSellResult.class);
            this.params = params;
        }

        @Override
        FinalizeSellResult answer() {
            Sale sale = SALES.get(params.getItemGuid());
            if (sale == null || !sale.sellerUid.equals(params.getUid())) {
                return new FinalizeSellResult().setResult(2);
            }
            if (!sale.sold) {
                return new FinalizeSellResult().setResult(1);
            }
            SALES.remove(sale.guid);
            return new FinalizeSellResult().setResult(0).setTransactionPrice(sale.price);
        }
    }

    public class CheckDailyReward extends MyApiRequest<MyResponse2> {
        CheckDailyReward() {
            super("checkDailyReward", null, MyResponse2.class);
        }

        @Override
        MyResponse2 answer() {
            return new MyResponse2().setNam(false).setNam18(false).setPic(false);
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
        }

        @Override
        public MyApi build() {
            return new MyApi(this);
        }

        @Override
        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.setRootUrl(rootUrl);
        }

        @Override
        public Builder setGoogleClientRequestInitializer(GoogleClientRequestInitializer googleClientRequestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
        }
    }
}
