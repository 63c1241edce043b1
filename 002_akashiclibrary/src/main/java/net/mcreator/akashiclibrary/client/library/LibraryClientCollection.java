package net.mcreator.akashiclibrary.client.library;

import java.util.HashSet;
import java.util.Set;

import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionVariants;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Client copy of registered identities. revision changes on every change, and caches compare
 * against it to know when to rebuild.
 */
public class LibraryClientCollection {
    // 현재 페이지 저장 (고정 20칸) - 0부터 시작
    private static int currentPage = 0;
    // 등록된 아이템 변경 횟수
    private static long revision = 0;

    public static long revision() {
        return revision;
    }

    // 등록된 아이템 identity 저장
    private static final Set<String> REGISTERED_ITEMS = new HashSet<>();

    // 등록된 아이템들 반환
    public static Set<String> identities() {
        // Returns a copy, so callers can iterate it while the set keeps changing.
        return Set.copyOf(REGISTERED_ITEMS);
    }

    // 아이템이 등록되었는지 확인
    public static boolean isRegistered(String itemId) {
        return REGISTERED_ITEMS.contains(itemId);
    }

    // 아이템 등록 추가
    public static void register(String itemId) {
        // A duplicate id is not added, so revision stays the same.
        if (REGISTERED_ITEMS.add(itemId)) {
            revision++;
        }
    }

    // 모든 등록된 아이템 제거
    public static void clear() {
        REGISTERED_ITEMS.clear();
        // Bumps revision even when the set was already empty.
        revision++;
    }

    // 현재 페이지 가져오기
    public static int getCurrentPage() {
        return currentPage;
    }

    // 다음 페이지로 이동
    public static void nextPage() {
        int totalItems = LibraryCollectionCatalogue.items("").size();
        // Counts the unfiltered catalogue. With 0 items, (0 - 1) / 20 is 0 in Java, so the page
        // stays 0. With 41 items the last page is 2.
        int maxPage = (totalItems - 1) / 20;
        if (currentPage < maxPage) {
            currentPage++;
        }
    }

    // 등록된 아이템 수 반환
    public static int getRegisteredCount() {
        return REGISTERED_ITEMS.size();
    }

    public static int getVisibleRegisteredCount() {
        int count = 0;
        for (String itemId : REGISTERED_ITEMS) {
            ResourceLocation id = ResourceLocation.m_135820_(itemId);
            if (id != null && BuiltInRegistries.f_257033_.m_7804_(id) && LibraryCollectionHelper
                    .isVisibleInCollection(BuiltInRegistries.f_257033_.m_7745_(id)))
                count++;
        }
        return count + LibraryCollectionVariants.extraCount(REGISTERED_ITEMS);
    }

    // 이전 페이지로 이동
    public static void previousPage() {
        if (currentPage > 0) {
            currentPage--;
        }
    }

    // 전체 페이지 수 계산
    public static int getTotalPages() {
        int totalItems = LibraryCollectionCatalogue.items("").size();
        return (totalItems + 19) / 20; // 20칸으로 나눈 올림
    }

    // 페이지 번호가 범위를 벗어나면 조정
    public static void clampCurrentPage() {
        // With no items, getTotalPages() is 0 and the page clamps to 0.
        currentPage = Math.max(0, Math.min(currentPage, Math.max(0, getTotalPages() - 1)));
    }
}
