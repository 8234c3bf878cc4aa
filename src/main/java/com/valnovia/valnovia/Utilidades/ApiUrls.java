/*
 * Builds the full request URLs for the app's remote service by joining a base URL, a fixed
 * resource path and any query parameters. The constructor calls loadBaseUrl once, so every getter
 * uses either the built-in default or the service URL held by PreferencesStore. A change to the
 * stored URL made after construction is seen only once loadBaseUrl runs again. Each getter only
 * concatenates strings, so caller values land in the URL exactly as passed.
 */
package com.valnovia.valnovia.Utilidades;

import android.content.Context;

public class ApiUrls {

    /**
     * Default base used when no service URL is stored; every path is appended directly to it, so
     * it must end with a slash.
     */
    private String baseUrl = "http://service.example/";
    /**
     * Kept so loadBaseUrl can build a PreferencesStore; it must be set before that method runs.
     */
    private Context context;


    public ApiUrls(Context context) {
        this.context = context;
        // Runs after the context assignment above, since loadBaseUrl depends on it.
        loadBaseUrl();
    }

    public String getUserEndpointUrl() {
        return baseUrl  + "Usuario/wquyeiqudjadscuajhkjdsahfksamdncasdlkjasdpel";
    }

    /**
     * String.valueOf gives the int's decimal text, so id 5 makes the URL end in "?id=5".
     */
    public String getMovieUrl(int id) {
        return baseUrl + "Pelicula/asdhgsagtryastgasdgsataytergfsacvahsgdiu?id=" + String.valueOf(id);
    }

    /**
     * Parameters always appear in the order CategoriaID, id, busqueda; a null query becomes the
     * text "null" through string concatenation.
     */
    public String getMovieByCategoryUrl(int categoryId, int id, String query) {
        return baseUrl + "Pelicula/uasdbasdgartasdasdasguhf?CategoriaID=" + String.valueOf(categoryId)
                + "&id=" + String.valueOf(id)
                + "&busqueda=" + query;
    }

    public String getMovieSearchUrl(int id, String query) {
        return baseUrl + "Pelicula/busqetasgdgweteagsdtegasd?id=" + String.valueOf(id)
                + "&busqueda=" + query;
    }

    public String getMovieSearchByQueryUrl(int id, String filter, String query) {
        return baseUrl + "Pelicula/busqetasgdgweteagsdtegasd?id=" + String.valueOf(id)
                + "&busqueda=" + query;
    }

    /**
     * Both ids are strings inserted unchanged, so channelId "7" and id "3" give
     * "?ChannelID=7&id=3".
     */
    public String getChannelUrl(String channelId, String id) {
        return baseUrl + "Canal/uasdbasdgartasdasdasguhf?ChannelID=" + channelId
                + "&id=" + id;
    }

    public String getChannelListUrl() {
        return baseUrl + "Canal/jdasfkjahfuwieryqjdsabvcabshvcbadshjhfdqwioiqfkjhkjdsoiaoiwqoiueoiqwkjalksflkdasjfwqoieurkfdsaaksflkjsafdlkjsalfdjwoieurqoiewqfdlkj";
    }

    public String getChannelProviderUrl(int providerId) {
        return baseUrl + "Canal/uydsfuyjhsaruiwqyasgvdqwytegd?proveedor=" + String.valueOf(providerId);
    }

    public String getMovieByCategoryAndChannelUrl(int categoryId, int id, String channelId) {
        return baseUrl + "Pelicula/jasdhasdtashdastdass?CategoriaID=" + String.valueOf(categoryId)
                + "&id=" + String.valueOf(id)
                + "&ChannelID=" + channelId;
    }

    /**
     * The itr value sits between id and busqueda in the query string.
     */
    public String getChannelSearchUrl(int id, String itr, String query) {
        return baseUrl + "Canal/hasdghagasdgasuwuwqteasdv?id=" + String.valueOf(id)
                + "&itr=" + itr
                + "&busqueda=" + query;
    }

    public String getUserProfileUrl() {
        return baseUrl + "Usuario/hfadhasjdsgqwyeqwieuysiduyqiuwyejhdmngggasdasd";
    }

    public String getQueryPlayersUrl(){
        return baseUrl + "Usuario/ConsultarReproductores";
    }
    public String getUserSessionUrl() {
        return baseUrl + "Usuario/adqiuyejdsafhqoqoiweoiriqpoweroidsoifusadufwqfdsabvkjsahfkjshdfqwiuerydsafkjahsfd";
    }
    public String getUserSettingsUrl() {
        return baseUrl + "Usuario/iuqoioiukjajdcaoiufdyqwuyriueasjhfhdaskjfhgdsajfaksjdfhiuwqeyriuwqfdjdsahfiudsafyewqfjhdsakjhfkashkdfiuywqiueryiewqer";
    }

    public String getChannelFeedUrl() {
        return baseUrl + "Canal/yahsdtwqerasdjsakdisadtwqehsadtsadgwqtesadqwsadwqewqds";
    }
    public String getMovieFeedUrl() {
        return baseUrl + "Pelicula/yahsdtwqerasdjsakdisadtwqehsadtsadgwqtesadqwsadwqewqds";
    }

    public String getChannelDetailUrl(){
        return baseUrl + "Canal/dfgherywyuerfjhksadhauyeryuwfhsajfnsavha";

    }
    public String getChannelInfoUrl(){
        return baseUrl + "Canal/dsateqtyyewqgdhgsadjhaahjshgdfjhaweuywqeuytahcaxskjfdshfweq";
    }

    public String getChannelStatusUrl(){
        return baseUrl + "Canal/yasdastqwesadapodpofiowperusafcadsaskjashdacasd";
    }

    public String getChannelListingUrl(){
        return baseUrl + "Canal/hfdsfttewyerwebdsfsdgfgewytewryewhrdsnfuweyruqiuefdsajfkjdsahgfh";

    }

    // Uses the stored service URL, when one is set, in place of the default base URL.
    public void loadBaseUrl() {
        try {
            PreferencesStore preferencesStore = new PreferencesStore(context);

            // A stored URL that is null or empty counts as unset, so the default base URL stays in
            // place.
            if (preferencesStore.getServiceUrl() != null && !preferencesStore.getServiceUrl().equals("")) {
                this.baseUrl = preferencesStore.getServiceUrl();
            }

        } catch (Exception ex) {

        }
    }


}
