/*
 * Runs the example on a random port with the starter pointed at a local HTTP server started from
 * CasServerStandIn on a free port, and calls /user and /public/hello through TestRestTemplate. The
 * server starts while the class loads, so its port is known before casUrls registers the three
 * URLs, and it is stopped after all tests. Tomcat is capped at one thread, so consecutive requests
 * run on the same thread. The tests cover rejection (a 401 with Location set to the login URL),
 * header-over-query token precedence, the white list and direct SkyCasApi calls.
 */
package com.sky.code.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sky.code.cas.properties.SkyCasConfigProperties;
import com.sky.code.cas.service.SkyCasApi;
import com.sun.net.httpserver.HttpServer;

import io.github.xiechanglei.base.common.bean.message.MessageException;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stub.cas.CasServerStandIn;

/**
 * The example host with the starter from auto-configuration, against the CAS stand-in on a free
 * port. One server thread, so consecutive requests reuse it.
 */
@SuppressWarnings("unchecked")
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "server.tomcat.threads.max=1")
class CasStarterTest {
    static final HttpServer CAS = start();
    /**
     * Serves both as the configured cas-server-url and as the Location value that assertRejected
     * expects.
     */
    static final String LOGIN_URL = "http://localhost:" + CAS.getAddress().getPort() + "/sltCas/login";

    @Autowired
    TestRestTemplate rest;
    @Autowired
    SkyCasApi skyCasApi;
    @Autowired
    SkyCasConfigProperties properties;

    static HttpServer start() {
        try {
            // Port 0 lets the OS choose a free port. The IOException is wrapped because a static
            // field initializer cannot throw a checked exception.
            return CasServerStandIn.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void casUrls(DynamicPropertyRegistry registry) {
        String base = "http://localhost:" + CAS.getAddress().getPort();
        registry.add("com.sky.code.cas.cas-server-url", () -> LOGIN_URL);
        registry.add("com.sky.code.cas.check-token-url", () -> base + "/sltCas/validateToken");
        registry.add("com.sky.code.cas.user-info-url", () -> base + "/systemapi/bus/api/getUserInfo");
    }

    @AfterAll
    static void stop() {
        CAS.stop(0);
    }

    /**
     * A null header sends no Authorization header at all, while "" sends an empty one. The query
     * is appended as given, for example "?cToken=token-bob".
     */
    ResponseEntity<Map> user(String header, String query) {
        HttpHeaders headers = new HttpHeaders();
        if (header != null) {
            headers.set("Authorization", header);
        }
        return rest.exchange("/user" + query, HttpMethod.GET, new HttpEntity<>(headers), Map.class);
    }

    /**
     * The rejection contract: status 401, Location equal to LOGIN_URL and no body.
     */
    static void assertRejected(ResponseEntity<?> response) {
        assertThat(response.getStatusCodeValue()).isEqualTo(401);
        assertThat(response.getHeaders().getFirst("Location")).isEqualTo(LOGIN_URL);
        assertThat(response.getBody()).isNull();
    }

    @Test
    void noTokenGets401WithLoginUrl() {
        assertRejected(user(null, ""));
    }

    @Test
    void headerTokenGivesUserInfoAndAddvcd() {
        ResponseEntity<Map> response = user("token-alice", "");
        assertThat(response.getStatusCodeValue()).isEqualTo(200);
        // Values come from the users.json data that the local server answers with.
        assertThat(response.getBody()).containsEntry("loginName", "alice").containsEntry("addvcd", "110000");
        Map<String, Object> info = (Map<String, Object>) response.getBody().get("user");
        assertThat(info).containsEntry("username", "alice").containsEntry("systemcode", "example-system");
        assertThat(info.get("units").toString()).contains("Head office");
    }

    @Test
    void parameterTokenIsUsedOnlyWithoutHeader() {
        assertThat(user(null, "?cToken=token-bob").getBody()).containsEntry("loginName", "bob");
        // With only the query, bob is used. With both, the header's alice wins.
        assertThat(user("token-alice", "?cToken=token-bob").getBody()).containsEntry("loginName", "alice");
    }

    @Test
    void unknownBlankOrUncheckedTokenGets401() throws IOException {
        // The server answers an empty body for an unknown token, which counts as not signed in.
        assertRejected(user("token-nobody", ""));
        assertRejected(user("", "?cToken="));
        String checkTokenUrl = properties.getCheckTokenUrl();
        // The socket is opened on port 0 only to learn a free port. Once the try closes it,
        // nothing listens there, so the token check cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            properties.setCheckTokenUrl("http://localhost:" + socket.getLocalPort() + "/sltCas/validateToken");
        }
        try {
            assertRejected(user("token-alice", ""));
        } finally {
            properties.setCheckTokenUrl(checkTokenUrl);
        }
    }

    @Test
    void whiteListedPathPassesWithNoUser() {
        ResponseEntity<String> response = rest.getForEntity("/public/hello", String.class);
        assertThat(response.getStatusCodeValue()).isEqualTo(200);
        // No user is resolved on the white-listed path, so the controller returns null and the
        // body is empty.
        assertThat(response.getBody()).isNull();
    }

    @Test
    void apiFetchesUserForSystemCodeAndRejectsUnknownUser() {
        // The server copies the requested systemCode into the record it returns.
        assertThat(skyCasApi.getUserInfo("bob", "other-system").getSystemcode()).isEqualTo("other-system");
        // The server answers 404 for "nobody", and the test expects the API to surface that as
        // MessageException.
        assertThatThrownBy(() -> skyCasApi.getUserInfo("nobody")).isInstanceOf(MessageException.class);
    }

    @Test
    void reusedThreadSeesItsOwnUser() {
        // Both requests run on the single Tomcat thread. The second must show bob and 320000, not
        // alice's 110000, which shows the per-thread user is replaced on each request.
        assertThat(user("token-alice", "").getBody()).containsEntry("loginName", "alice");
        Map<String, Object> second = user("token-bob", "").getBody();
        assertThat(second).containsEntry("loginName", "bob").containsEntry("addvcd", "320000");
        assertThat((Map<String, Object>) second.get("user")).containsEntry("username", "bob");
    }
}
